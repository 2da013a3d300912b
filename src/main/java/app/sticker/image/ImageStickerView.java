package app.sticker.image;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * An image sticker on the card. Shell until the editor issue (4).
 */
public class ImageStickerView extends RelativeLayout {
    public boolean locked;

    public ImageStickerView(Context context) {
        super(context);
    }

    public boolean applyLock(boolean lock) {
        return lock;
    }
}

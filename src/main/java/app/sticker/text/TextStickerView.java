package app.sticker.text;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A text on the card. Shell until the editor issue (4).
 */
public class TextStickerView extends RelativeLayout {
    public boolean locked;
    private final StyleConfig textInfo = new StyleConfig();

    public TextStickerView(Context context) {
        super(context);
    }

    public StyleConfig getTextInfo() {
        return textInfo;
    }

    public boolean applyLock(boolean lock) {
        return lock;
    }
}

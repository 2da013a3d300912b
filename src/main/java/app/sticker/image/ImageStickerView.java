/*
 * Shows a ComponentInfo's image inside the sticker frame and redraws it on request from the values
 * that object holds. The constructor adds the image view with the frame's content margins and then
 * the handle, which keeps the child order StickerView relies on.
 */
package app.sticker.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.sticker.StickerView;
import component.ComponentInfo;

/**
 * An image sticker on the card. Child 1 is the ImageView showing the image: the drawable named by
 * its ComponentInfo's resId, or the image file at its stkrPath when that is set, tinted stcColor.
 */
public class ImageStickerView extends StickerView {
    private final ImageView imageView;
    private final ComponentInfo info;

    public ImageStickerView(Context context, ComponentInfo info) {
        super(context);
        // Keeps the caller's ComponentInfo object, so edits made to it appear the next time
        // showImage runs.
        this.info = info;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, contentParams());
        addHandle();
        showImage();
    }

    /**
     * The stored row of this sticker (image and colour values; the position is the view's own).
     */
    public ComponentInfo getComponentInfo() {
        return info;
    }

    /**
     * Shows the image and colour (stcColor, 0 = none) that getComponentInfo() names; call it after
     * changing them.
     */
    public void showImage() {
        String path = info.getStkrPath();
        // A non-empty stkrPath takes precedence over resId; decodeFile returns null for an
        // unreadable file, which leaves the view empty.
        if (path != null && !path.isEmpty()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            // getIdentifier returns 0 for an unknown name, and setImageResource(0) shows no image.
            imageView.setImageResource(getResources().getIdentifier(info.getResId(), "drawable",
                    getContext().getPackageName()));
        }
        // Zero means no tint, so the colour value 0 can never be applied as a tint.
        if (info.getStcColor() != 0) {
            imageView.setColorFilter(info.getStcColor());
        } else {
            imageView.clearColorFilter();
        }
    }
}

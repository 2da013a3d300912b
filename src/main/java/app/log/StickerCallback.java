package app.log;

/**
 * Told when CropActivityTwo has put a cropped sticker into its croppedBitmap.
 */
public interface StickerCallback {
    void onCropFinished();
}

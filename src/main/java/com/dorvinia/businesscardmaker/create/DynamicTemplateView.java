/*
 * Image view that shows a rendered preview of a CardItem's template, sharing finished bitmaps
 * through BitmapCache under the template id as a string. setupTemplate must run before the view is
 * attached, because attaching reads templateData and the size bounds. On attach it shows a cached
 * bitmap, or starts a loading animation and an AsyncTask that builds the bitmap off the main
 * thread and then, back on the main thread, shows and caches it. Detaching cancels the task and
 * resets the state, so a later attach can start a new load.
 */
package com.dorvinia.businesscardmaker.create;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import res.DrawableRes;

import model.CardItem;
import template.LoadState;
import template.TemplateBitmapBuilder;

import app.log.BitmapCache;
import app.log.CrashLogger;

import app.util.BitmapUtils;

public class DynamicTemplateView extends androidx.appcompat.widget.AppCompatImageView {

    private CardItem templateData;

    private Context context;

    /**
     * Only ISRUNNING and COMPLETE stop a new load on attach; INITIALIZED, CANCELLED and
     * DETACHEDFROMWINDOW all allow one.
     */
    private LoadState loadState = LoadState.INITIALIZED;
    /**
     * Replaced with a fresh task for each load, since an AsyncTask instance can execute only once.
     */
    private ImageLoadTask loadTask = new ImageLoadTask();
    AnimationDrawable loadingAnimation;

    private int maxWidth, maxHeight;


    public DynamicTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Must be called before attach; maxWidth and maxHeight bound the rendered size and set the
     * loading padding.
     */
    public void setupTemplate(Context context, int maxWidth, int maxHeight, CardItem templateData) {
        this.context = context;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.templateData = templateData;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadState != LoadState.ISRUNNING && loadState != LoadState.COMPLETE) {

            // The key is the template id turned into a string, the same key applyBitmap stores
            // under.
            Bitmap bitmap = BitmapCache.getInstance().get("" + templateData.getTemplateId());


            // A cache hit leaves loadState unchanged, so the next attach checks the cache again.
            if (null != bitmap) {
                setPadding(0, 0, 0, 0);
                setBackgroundResource(0);
                setImageBitmap(bitmap);

            } else {
                setBackgroundResource(DrawableRes.loadingAnimation);
                // The cast requires DrawableRes.loadingAnimation to be an animation drawable;
                // applyBitmap later stops it through this field.
                loadingAnimation = (AnimationDrawable) getBackground();
                loadingAnimation.start();
                loadTask = new ImageLoadTask();
                // Set here on the main thread, so a detach that comes first is not overwritten.
                loadState = LoadState.ISRUNNING;
                loadTask.execute();

                // Shrinks the spinner inside the view, e.g. maxWidth 400 gives 100 px on each
                // side; it is cleared when the bitmap arrives.
                int padding = maxWidth / 4;
                setPadding(padding, padding, padding, padding);
            }
        }

    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loadTask != null) {
            // A cancelled task never reaches onPostExecute, so applyBitmap cannot run after
            // detach. The direct onCancelled call sets DETACHEDFROMWINDOW, which the next line
            // then replaces with CANCELLED.
            loadTask.cancel(true);
            loadTask.onCancelled();
        }
        loadState = LoadState.CANCELLED;
    }


    class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... aVoid) {
            return loadBitmap(aVoid);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            applyBitmap(bitmap);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Either cancelled state lets the next attach start a new load.
            loadState = LoadState.DETACHEDFROMWINDOW;

        }

        /**
         * Runs on the main thread; a null bitmap shows the error background, and in both cases
         * COMPLETE blocks any retry on later attaches.
         */
        protected void applyBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            if (null != bitmap) {
                setPadding(0, 0, 0, 0);
                setBackgroundResource(0);
                setImageBitmap(bitmap);
                BitmapCache.getInstance().put("" + templateData.getTemplateId(), bitmap);
            } else {
                setBackgroundResource(DrawableRes.loadError);
            }

            loadState = LoadState.COMPLETE;
            loadingAnimation.stop();
        }


        protected Bitmap loadBitmap(Void... aVoid) {
            String ratioStr;
            int widthratio = 1, heightratio = 1;

            // Checked again on the worker thread, since another view may have cached the same
            // template meanwhile.
            Bitmap bitmap = BitmapCache.getInstance().get("" + templateData.getTemplateId());

            if (null == bitmap) {

                ratioStr = templateData.getRatio();

                try {

                    // Ratio is stored as "width:height"; falls back to 1 on parse errors.
                    try {
                        // E.g. "3:2" gives widthratio 3 and heightratio 2; on a parse failure, any
                        // value not yet parsed stays 1.
                        String[] ratioArr = ratioStr.split(":");
                        widthratio = Integer.parseInt(ratioArr[0]);
                        heightratio = Integer.parseInt(ratioArr[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        new CrashLogger().log(e, "Exception");
                    }

                    int[] bitmapsize = BitmapUtils.getFitSize(widthratio, heightratio, maxWidth, maxHeight);
                    // With maxWidth 400 and ratio 3:2, the two extra size arguments are 200 and
                    // (2/3)*200 ≈ 133.3; maxWidth / 2 uses integer division before the float
                    // multiply.
                    TemplateBitmapBuilder templateBitmapBuilder = new TemplateBitmapBuilder(context,
                            bitmapsize[0], bitmapsize[1], maxWidth / 2, ((float) heightratio / widthratio) * (maxWidth / 2), this, true, DisplayMetrics.DENSITY_DEFAULT);

                    bitmap = templateBitmapBuilder.createBitmap(templateData.getTemplateId());
                } catch (Error | Exception e) {
                    e.printStackTrace();
                    new CrashLogger().log(e, "Exception");
                }
            }

            return bitmap;
        }
    }

}

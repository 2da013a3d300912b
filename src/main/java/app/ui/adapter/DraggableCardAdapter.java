/*
 * Feeds a drag-to-reorder layer list in which each item is a Pair of a layer id and the sticker
 * view on the canvas. Binding renders a small preview of that sticker into the row and sets the
 * lock icon. Image stickers are cropped to their visible picture, and text stickers are drawn as a
 * background plus a text overlay. Tapping the lock icon flips the sticker's lock flag and asks the
 * hosting activity to refresh its layer panel.
 */
package app.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import app.log.CrashLogger;
import app.sticker.text.TextStickerView;

import com.dorvinia.businesscardmaker.main.PosterActivity;
import com.woxthebox.draglistview.DragItemAdapter;

import app.sticker.image.ImageStickerView;

import java.util.ArrayList;

import res.DrawableRes;
import res.ViewIds;
import app.util.BitmapUtils;

public class DraggableCardAdapter extends DragItemAdapter {

    /**
     * Used to resolve drawables by name and, on lock clicks, cast to PosterActivity; any other
     * Activity type fails that cast.
     */
    Activity activity;
    private int layoutId;
    private int dragHandleId;
    private boolean dragOnLongPress;

    public DraggableCardAdapter(Activity activity, ArrayList list, int layoutId, int grabHandleId, boolean dragOnLongPress) {

        this.layoutId = layoutId;
        this.dragHandleId = grabHandleId;
        this.activity = activity;
        this.dragOnLongPress = dragOnLongPress;
        setItemList(list);

    }

    @Override
    public long getUniqueItemId(int position) {
        // The cast to long unboxes the Pair's first value, which therefore must be a non-null
        // Long.
        return (long) ((Pair) mItemList.get(position)).first;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        bindCard((CardViewHolder) holder, position);

    }

    public void bindCard(CardViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final View item = (View) ((Pair) mItemList.get(position)).second;

        try {
            if (item instanceof ImageStickerView) {

                // Child 1 is cast to ImageView below; it is rendered at its full view size, empty
                // margins included.
                View view = ((ImageStickerView) item).getChildAt(1);
                Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                view.draw(c);

                float[] values = new float[9];
                ((ImageView) view).getImageMatrix().getValues(values);

                float scaleX = values[Matrix.MSCALE_X];
                float scaleY = values[Matrix.MSCALE_Y];

                Drawable d = ((ImageView) view).getDrawable();
                int origW = d.getIntrinsicWidth();
                int origH = d.getIntrinsicHeight();

                // Displayed picture size is intrinsic size times matrix scale. For example, a
                // 100x50 drawable at scale 1.5 gives 150x75, and in a 200x200 view the crop starts
                // at ((200-150)/2, (200-75)/2) = (25, 62), which takes the picture to be centred.
                final int actW = Math.round(origW * scaleX);
                final int actH = Math.round(origH * scaleY);

                // A zero-sized view, or a scaled picture larger than the view, makes createBitmap
                // throw; the catch below logs it and the row keeps its earlier preview.
                Bitmap cropped = Bitmap.createBitmap(b, (b.getWidth() - actW) / 2, (b.getHeight() - actH) / 2, actW, actH);

                holder.previewView.setImageBitmap(cropped);
                holder.previewView.setRotationY(view.getRotationY());
                holder.previewView.setTag(mItemList.get(position));
                // Alpha and overlay are reset because a reused holder may still carry a
                // text-sticker row's partial alpha and overlay bitmap.
                holder.previewView.setAlpha(1f);
                holder.overlayView.setImageBitmap(null);
            }

            if (item instanceof TextStickerView) {

                // A background colour of 0 counts as none and falls through to the drawable check;
                // alpha 0..255 maps to 0..1, so 128 gives about 0.5.
                if (((TextStickerView) item).getTextInfo().getBgColor() != 0) {
                    Bitmap b = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(b);
                    c.drawColor(((TextStickerView) item).getTextInfo().getBgColor());
                    holder.previewView.setImageBitmap(b);
                    holder.previewView.setAlpha(((TextStickerView) item).getTextInfo().getBgAlpha() / 255.0f);
                } else {

                    // The name "0" marks no background image; any other name is looked up among
                    // this package's drawables and decoded at 150x150.
                    if (!((TextStickerView) item).getTextInfo().getBgDrawable().equals("0")) {


                        holder.previewView.setImageBitmap(BitmapUtils.loadScaledBitmap(activity, activity.getResources().getIdentifier(((TextStickerView) item).getTextInfo().getBgDrawable(), "drawable", activity.getPackageName()), 150, 150, false));
                        holder.previewView.setAlpha(((TextStickerView) item).getTextInfo().getBgAlpha() / 255.0f);
                    } else {
                        holder.previewView.setAlpha(1f);
                        holder.previewView.setImageResource(DrawableRes.no_background);
                    }

                }

                // Child 2 is drawn at its current size into the overlay image.
                View view = ((TextStickerView) item).getChildAt(2);
                Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                view.draw(c);
                holder.overlayView.setImageBitmap(b);
            }


        } catch (Exception e) {
            // Any rendering failure is printed and sent to CrashLogger, and binding goes on, so
            // the lock icon below is still set.
            e.printStackTrace();
            new CrashLogger().log(e, "Exception");

        }

        if (item instanceof ImageStickerView) {
            if (((ImageStickerView) item).locked) {

                holder.lockView.setImageResource(DrawableRes.ic_locked);
            } else {
                holder.lockView.setImageResource(DrawableRes.ic_unlocked);
            }
        }

        if (item instanceof TextStickerView) {


            if (((TextStickerView) item).locked) {
                holder.lockView.setImageResource(DrawableRes.ic_locked);
            } else {
                holder.lockView.setImageResource(DrawableRes.ic_unlocked);
            }
        }

        // Each bind replaces the previous listener and captures this bind's item, so a reused
        // holder acts on the layer it now shows.
        holder.lockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (item instanceof ImageStickerView) {
                    if (((ImageStickerView) item).locked) {

                        ((ImageStickerView) item).locked = ((ImageStickerView) item).applyLock(false);
                        holder.lockView.setImageResource(DrawableRes.ic_unlocked);

                    } else {

                        ((ImageStickerView) item).locked = ((ImageStickerView) item).applyLock(true);
                        holder.lockView.setImageResource(DrawableRes.ic_locked);
                    }
                }


                // Same toggle for text stickers; after either branch the activity's layer panel is
                // refreshed.
                if (item instanceof TextStickerView) {


                    if (((TextStickerView) item).locked) {
                        ((TextStickerView) item).locked = ((TextStickerView) item).applyLock(false);
                        holder.lockView.setImageResource(DrawableRes.ic_unlocked);

                    } else {
                        ((TextStickerView) item).locked = ((TextStickerView) item).applyLock(true);
                        holder.lockView.setImageResource(DrawableRes.ic_locked);
                    }

                }

                ((PosterActivity) activity).layerPanel.refresh(false);
            }
        });

    }


    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new CardViewHolder(view);
    }

    class CardViewHolder extends DragItemAdapter.ViewHolder {
        ImageView lockView;
        TextView titleView;
        ImageView previewView;
        ImageView overlayView;

        CardViewHolder(final View itemView) {
            super(itemView, dragHandleId, dragOnLongPress);

            titleView = itemView.findViewById(ViewIds.layer_title);
            previewView = itemView.findViewById(ViewIds.layer_preview);
            overlayView = itemView.findViewById(ViewIds.layer_overlay);
            lockView = itemView.findViewById(ViewIds.status_icon);
        }

        @Override
        public void onItemClicked(View v) {

        }

        /**
         * Returns true so the long press counts as handled.
         */
        @Override
        public boolean onItemLongClicked(View v) {

            return true;
        }
    }
}

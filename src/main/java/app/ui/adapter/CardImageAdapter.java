/*
 * Shows a list of image Uris as thumbnails and reports taps and long presses on them to an
 * optional listener. The adapter keeps the caller's list itself, so removeItem changes that list
 * and getItemCount reads its current size. Each bound row loads its Uri through Glide. The click
 * handlers look up the Uri by the row's adapter position at the moment of the click.
 */
package app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import res.DrawableRes;
import res.LayoutIds;
import res.ViewIds;

public class CardImageAdapter extends RecyclerView.Adapter {

    private OnImageActionListener listener;
    private Context context;
    /**
     * Same List object the constructor received; its elements are cast to Uri when read.
     */
    private List uris;

    public CardImageAdapter(Context context, List list) {

        this.context = context;
        this.uris = list;

    }

    public void bindImage(ImageViewHolder holder, int position) {

        // Both caches are bypassed, so every bind reloads the Uri's content instead of reusing an
        // earlier decoded image.
        Glide.with(context).load((Uri) uris.get(position))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(DrawableRes.image_placeholder)
                .error(DrawableRes.image_error)
                .into(holder.imageView);

    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_picked_image, parent, false);
        return new ImageViewHolder(v);
    }


    public void removeItem(int position) {
        // List.remove throws for a position outside 0..size-1; the notify must follow the removal
        // so RecyclerView shifts the later rows to match.
        uris.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    public void setListener(OnImageActionListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindImage((ImageViewHolder) holder,position);

    }

    /**
     * Inner rather than static so its handlers can read the adapter's listener and uris.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ImageViewHolder(View v) {
            super(v);

            imageView = v.findViewById(ViewIds.thumbnail);
            v.setClickable(true);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the adapter position at click time, not at bind time, so a click
                    // after removeItem still maps to the item now shown; none while it is removed.
                    int position = getBindingAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position, (Uri) uris.get(position));
                    }
                }
            });
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    int position = getBindingAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemLongClick(position, (Uri) uris.get(position));
                    }
                    // Returning true consumes the long press whether or not a listener is set, so
                    // no click follows it.
                    return true;
                }
            });
        }
    }


    public interface OnImageActionListener {

        void onItemClick(int position, Uri uri);

        void onItemLongClick(int position, Uri uri);

    }
}

/*
 * Feeds a RecyclerView grid from one of two sources fixed at construction. A non-null name array
 * takes precedence and its entries are looked up as drawables; otherwise the Uri list is loaded
 * through Glide with placeholder and error images. getItemCount makes the same choice, so
 * positions always index the source being shown. Each cell's click reports its current adapter
 * position to the listener that is set later.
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

import res.DrawableRes;
import res.LayoutIds;
import res.ViewIds;

/**
 * Grid cells of sticker drawables (by name), or of found images (Uris) when no names are given;
 * a tap reports the cell's position.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.CellHolder> {
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final String[] drawableNames;
    /**
     * Raw list whose items are cast to Uri when bound; it is used only when drawableNames is null.
     */
    private final List uris;
    private ItemClickListener listener;

    public ImageGridAdapter(Context context, String[] drawableNames, List uris, String wayType) {
        this.context = context;
        this.drawableNames = drawableNames;
        this.uris = uris;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CellHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_sticker_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        if (drawableNames != null) {
            // An unknown name resolves to 0, so that cell shows no image.
            holder.image.setImageResource(context.getResources().getIdentifier(drawableNames[position], "drawable", context.getPackageName()));
        } else {
            // Glide loads asynchronously into the recycled cell, replacing any earlier request on
            // that view.
            Glide.with(context).load((Uri) uris.get(position)).placeholder(DrawableRes.image_placeholder)
                    .error(DrawableRes.image_error).into(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        if (drawableNames != null) {
            return drawableNames.length;
        }
        // A null list counts as empty.
        return uris == null ? 0 : uris.size();
    }

    class CellHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        CellHolder(View view) {
            super(view);
            image = view.findViewById(ViewIds.sticker_image);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the cell was bound, so
                    // it stays correct after items shift. It is NO_POSITION while the cell is
                    // being removed, and the click is dropped then.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}

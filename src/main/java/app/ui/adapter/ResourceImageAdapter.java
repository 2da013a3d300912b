/*
 * Shows drawable resources named by strings as a selectable list with one check mark. Each name is
 * looked up among this package's drawables, and Glide loads the resulting id. A tap moves the
 * check mark and reports the name, while findPosition sets the mark from a name instead.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import res.DrawableRes;
import res.LayoutIds;
import res.ViewIds;

public class ResourceImageAdapter extends RecyclerView.Adapter {

    private Context context;
    private String[] resourceNames;
    /**
     * -1 means nothing is selected, so no row shows the check.
     */
    private int selectedPosition = -1;
    /**
     * Told of the chosen row.
     */
    public interface OnResourceSelectedListener {
        void onResourceSelected(int position, String name);
    }
    private OnResourceSelectedListener listener;

    public ResourceImageAdapter(Context context, String[] names) {


        this.context = context;
        this.resourceNames = names;

    }

    public void bindImage(ResourceViewHolder holder, final int position) {

        // getIdentifier returns 0 when no drawable has that name.
        final int resourceId= context.getResources().
                getIdentifier(resourceNames[position], "drawable", context.getPackageName());



        Glide.with(context)
                .load(resourceId)
                .thumbnail(0.1f)
                .dontAnimate()
                .placeholder(DrawableRes.image_placeholder)
                .error(DrawableRes.image_error)
                .into(holder.imageView);

        if(selectedPosition==position){
            holder.checkView.setVisibility(View.VISIBLE);
        }
        else{
            holder.checkView.setVisibility(View.INVISIBLE);
        }

        // The listener captures this bind's position. Because getItemViewType gives each position
        // its own type, a holder is only reused for its own row, so the captured value stays
        // correct.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old row is refreshed first to hide its check, then the new one to show it;
                // with no prior selection the first call receives -1.
                notifyItemChanged(selectedPosition);
                selectedPosition=position;
                notifyItemChanged(selectedPosition);
                if (listener != null) {
                    listener.onResourceSelected(position, resourceNames[position]);
                }
            }
        });

    }


    @Override
    public ResourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_resource_image, parent, false);
        ResourceViewHolder svh = new ResourceViewHolder(v);
        // Keeps the parent list from taking focus as rows are created.
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return svh;

    }


    public void setListener(OnResourceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return resourceNames.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindImage((ResourceViewHolder) holder,position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public int findPosition(String resourceName)
    {
        int index=-1;
        // A linear scan returns the first match. An unknown or null name gives -1, which also
        // clears the selection, and every row is then redrawn.
        for(int i=0;i<resourceNames.length;i++)
        {
            if(resourceNames[i].equals(resourceName)) {

                index=i;break;

            }
        }

        selectedPosition=index;
        this.notifyDataSetChanged();
        return index;

    }

    public static class ResourceViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView checkView;
        public LinearLayout container;

        public ResourceViewHolder(View v) {
            super(v);

            checkView=v.findViewById(ViewIds.selected_mark);
            imageView = v.findViewById(ViewIds.resource_image);
            container=v.findViewById(ViewIds.item_container);
        }
    }
}

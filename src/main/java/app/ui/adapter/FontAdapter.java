/*
 * Lists font choices as rows, each showing a sample label in that font, with one selected row
 * highlighted. Row 0 stands for the system default typeface, and every other row loads the asset
 * at fontPaths[position]. Taps report the row and its path to an optional listener, and
 * setSelectedPosition moves the highlight.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import res.ViewIds;

public class FontAdapter extends RecyclerView.Adapter{

    private Context context;
    private final String[] fontPaths;
    /**
     * Index of the highlighted row; starts at 0, the default-typeface row.
     */
    int selectedPosition=0;
    public interface OnFontSelectedListener{

        void onFontSelected(int position,String path);

    }
    OnFontSelectedListener listener=null;


    public FontAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fontPaths = fonts;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        bindFont((FontViewHolder) holder,position);
    }

    public void bindFont(FontViewHolder holder, final int position) {

        // fontPaths[0] is never loaded as a font; it only reaches the listener when row 0 is
        // tapped.
        if(position==0){
            holder.label.setTypeface(Typeface.DEFAULT);
        }else{
            Log.e("position",""+position);
            // A new Typeface is built from the asset on every bind; a path with no matching asset
            // makes createFromAsset throw.
            holder.label.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths[position]));
        }
        // Reset first because a reused holder may still carry the highlight from another row.
        holder.container.setBackgroundColor(Color.TRANSPARENT);

        if(position==selectedPosition)
        {
            holder.container.setBackgroundColor(Color.parseColor("#525151"));
        }


    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_font, parent, false);
        return new FontViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return this.fontPaths.length ;
    }

    public void setListener(OnFontSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position)
    {
        selectedPosition=position;
        // Redraws every row, since the previously highlighted row is not tracked.
        this.notifyDataSetChanged();

    }


    public class FontViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public RelativeLayout container;

        public FontViewHolder(View v) {
            super(v);

            container=v.findViewById(ViewIds.font_container);
            label = v.findViewById(ViewIds.font_label);
            label.setText("Text");

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null) {

                            // The position is read at click time, and the listener gets the path
                            // at that index.
                            listener.onFontSelected(getLayoutPosition(),fontPaths[getLayoutPosition()]);

                        }
                    }
                });
        }
    }
}

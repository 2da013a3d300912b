/*
 * Lists card templates, each row drawing its CardItem in a DynamicTemplateView. Taps and long
 * presses on a row's click target reach an optional listener with the row's layout position. Every
 * position has its own view type and its index as id, so holders are never shared between rows.
 * Recycling goes through recycleHolder, which runs only the base behaviour.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.businesscardmaker.create.DynamicTemplateView;

import java.util.ArrayList;

import res.LayoutIds;
import res.ViewIds;
import model.CardItem;

public class TemplateAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * The template view is set up at the full itemWidth by itemHeight, while the frame around it
     * is sized separately in bindTemplate.
     */
    float itemWidth;
    float itemHeight;
    public static boolean sPreviewEnabled;
    int selectedIndex = -1;
    private ArrayList templates;

    public interface OnTemplateClickListener {

        void onTemplateClick(int position);

        void onTemplateLongClick(int position);

    }

    private OnTemplateClickListener listener = null;

    public TemplateAdapter(Context context, ArrayList templates, float itemWidth,float itemHeight) {

        this.context = context;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.templates=templates;

    }

    public void bindTemplate(TemplateViewHolder holder,final int position) {


        // The frame becomes a square of half itemWidth, and the int cast applies before the
        // division, so 601.7 becomes 601 and then 300; itemHeight plays no part here.
        holder.container.getLayoutParams().width = (int)this.itemWidth/2;
        holder.container.getLayoutParams().height = (int)this.itemWidth/2;

        // Kept on the holder alongside the view that draws it.
        holder.boundTemplate= (CardItem)templates.get(position);
        holder.templateView.setupTemplate(context,(int) this.itemWidth,(int)this.itemHeight,holder.boundTemplate);

    }

    public void recycleHolder(TemplateViewHolder holder)
    {
        // Only the base RecyclerView behaviour runs, and the template view is left as it was set
        // up.
        super.onViewRecycled(holder);
    }

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_template, parent, false);
        TemplateViewHolder holder = new TemplateViewHolder(v);
        // The rows' parent is made non-focusable each time a row is created.
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return holder;
    }

    public void setListener(OnTemplateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindTemplate((TemplateViewHolder) holder, position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // With position as view type, RecyclerView keeps a separate pool per row, so each row not
        // yet shown gets a newly created holder.
        return position;
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((TemplateViewHolder)holder);
    }


    public class TemplateViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        DynamicTemplateView templateView;
        CardItem boundTemplate;
RelativeLayout clickTarget;
        public TemplateViewHolder(View v) {
            super(v);

            container=v.findViewById(ViewIds.template_frame);
            templateView=v.findViewById(ViewIds.template_view);
            clickTarget=v.findViewById(ViewIds.item_container);
            // Clicks are taken on the item_container child rather than the whole row, and the
            // position is read at click time.
            clickTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTemplateClick(getLayoutPosition());
                    }
                }
            });

            clickTarget.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onTemplateLongClick(getLayoutPosition());
                    }
                    // Consumed, so releasing the press does not also open the template.
                    return true;
                }
            });
        }
    }
}

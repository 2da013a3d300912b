/*
 * Shows a grid of card images named by strings and reports taps to an optional listener. Each
 * image loads through Glide from what JniUtils.decryptResourceJNI returns for its name. Rows from
 * index 12 on show a status badge when the application object is the expected subclass and reports
 * no purchase.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorvinia.businesscardmaker.main.BusinessCardApplication;
import com.dorvinia.businesscardmaker.main.JniUtils;
import com.dorvinia.businesscardmaker.utility.CustomSquareFrameLayout;
import com.dorvinia.businesscardmaker.utility.CustomSquareImageView;

import res.DrawableRes;
import res.LayoutIds;
import res.ViewIds;

public class ImageCardAdapter extends RecyclerView.Adapter {

    private OnItemClickListener listener;
    private Context context;
    private String[] images;
    /**
     * Stays null when the application context is another class, and then no badge is ever shown.
     */
    private BusinessCardApplication application =null;

    public interface OnItemClickListener{

        void onItemClick(int position, String image);

    }

    /**
     * The names array is kept as given; its length fixes the item count.
     */
    public ImageCardAdapter(Context context, String[] names) {

        this.context = context;
        this.images = names;

        if(this.context.getApplicationContext() instanceof BusinessCardApplication) {
            application = (BusinessCardApplication) this.context.getApplicationContext();
        }
    }

    public void bindImage(ImageCardViewHolder holder,final int position) {

        // thumbnail(0.1f) shows a tenth-size load first, and centerCrop fills the square view,
        // cropping the overflow.
        Glide.with(context)
                .load(JniUtils.decryptResourceJNI(context, this.images[position]))
                .thumbnail(0.1f)
                .dontAnimate()
                .centerCrop()

                .placeholder(DrawableRes.image_placeholder)
                .error(DrawableRes.image_error)
                .into(holder.image);


        //Show badge
        if(position>11){
            // Example: position 12 with no purchase shows the badge, while positions 0 to 11
            // always hide it. Visibility is set in every branch because holders are reused.
            if(this.application !=null && !this.application.hasPurchase()){
                holder.badge.setVisibility(View.VISIBLE);
            }else{
                holder.badge.setVisibility(View.GONE);
            }

        }else{
            holder.badge.setVisibility(View.GONE);
        }



    }

    @Override
    public ImageCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_card_image, parent, false);
        return new ImageCardViewHolder(v);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.images.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindImage((ImageCardViewHolder) holder,position);
    }

    public class ImageCardViewHolder extends RecyclerView.ViewHolder {

        public CustomSquareImageView image;
        public CustomSquareFrameLayout frame;
        ImageView badge;

        public ImageCardViewHolder(View v) {
            super(v);

            frame=v.findViewById(ViewIds.square_frame);
            image = v.findViewById(ViewIds.thumbnail);
            badge=v.findViewById(ViewIds.status_icon);

            v.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        // The position is read at click time, and the listener gets the name at
                        // that index in images.
                        listener.onItemClick(getLayoutPosition(),images[getLayoutPosition()]);

                    }
                }
            });
        }
    }
}

/*
 * Feeds a grid of images from an array of drawable ids, using the same itemGridImage cell and
 * ViewHolder reuse as ColorAdapter. getView inflates a cell only when no recycled view is passed
 * in, keeps its ImageView in the view's tag, and sets the image from imageIds at that position.
 */
package app.sticker.text;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {
  private Context context;
  private final int[] imageIds;

  public ImageAdapter(Context context, int[] imageIds) {
    this.context = context;
    this.imageIds = imageIds;
  }

  @Override
  public int getCount() {
    return imageIds.length;
  }

  @Override
  public Object getItem(int position) {
    // Always null, so a picked image's id has to be read from imageIds by position.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(LayoutIds.itemGridImage, parent, false);
      holder = new ViewHolder();

      holder.image = convertView.findViewById(ViewIds.gridImage);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    holder.image.setImageResource(imageIds[position]);

    return convertView;
  }

  public class ViewHolder {
    ImageView image;
  }
}

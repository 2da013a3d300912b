/*
 * Feeds a grid of color swatches from an array of color strings. getView inflates itemGridImage
 * only when no recycled view is passed in, keeps its ImageView in a ViewHolder stored as the
 * view's tag, and paints that ImageView's background with the parsed color. getItem parses the
 * same string and returns the color as a boxed int.
 */
package app.sticker.text;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ColorAdapter extends BaseAdapter {
  private Context context;
  private final String[] colors;

  public ColorAdapter(Context context, String[] colors) {
    this.context = context;
    this.colors = colors;
  }

  @Override
  public int getCount() {
    return colors.length;
  }

  @Override
  public Object getItem(int position) {
    return Color.parseColor(this.colors[position]);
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

      holder.swatch = convertView.findViewById(ViewIds.gridImage);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Color.parseColor throws IllegalArgumentException on an unrecognized string, so a bad entry
    // fails only when its cell is bound.
    holder.swatch.setBackgroundColor(Color.parseColor(this.colors[position]));

    return convertView;
  }

  public class ViewHolder {
    ImageView swatch;
  }
}

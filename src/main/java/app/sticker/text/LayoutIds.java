package app.sticker.text;

import com.dorvinia.businesscardmaker.R;

// Layout resource ids.
public abstract class LayoutIds {

  public static int layoutIdA = 2131492903;
  /**
   * Both adapters inflate this as a cell layout. It must contain an ImageView with id gridImage.
   */
  public static int itemGridImage = R.layout.item_grid_image;

}

package app.sticker.text;

// Layout resource ids.
public abstract class LayoutIds {

  public static int layoutIdA = 2131492903;
  /**
   * Both adapters inflate this as a cell layout. It must contain an ImageView with id viewIdM.
   */
  public static int layoutIdB = 2131492962;

}

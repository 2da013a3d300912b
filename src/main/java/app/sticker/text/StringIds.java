package app.sticker.text;

// String resource ids.
public abstract class StringIds {
  /**
   * Must match the app's compiled string resource id. This field is not final.
   */
  public static int stringIdA = 2131755450;
}

/*
 * Keeps drawable ids in non-final public static int fields, split into an iconId group lettered A
 * to Z and a layerId group lettered A to M.
 */
package app.sticker.text;

// Drawable resource ids.
public abstract class DrawableIds {
  /**
   * layerIdA and layerIdB are declared apart from the other layerId fields, which come after the
   * icon group.
   */
  public static int layerIdA = 2131231118;
  public static int layerIdB = 2131231120;
  
  /**
   * iconIdA to iconIdY hold 25 consecutive values, each one above the last; iconIdZ does not
   * continue that run.
   */
  public static int iconIdA = 2131230850;
  public static int iconIdB = 2131230851;
  public static int iconIdC = 2131230852;
  public static int iconIdD = 2131230853;
  public static int iconIdE = 2131230854;
  public static int iconIdF = 2131230855;
  public static int iconIdG = 2131230856;
  public static int iconIdH = 2131230857;
  public static int iconIdI = 2131230858;
  public static int iconIdJ = 2131230859;
  public static int iconIdK = 2131230860;
  public static int iconIdL = 2131230861;
  public static int iconIdM = 2131230862;
  public static int iconIdN = 2131230863;
  public static int iconIdO = 2131230864;
  public static int iconIdP = 2131230865;
  public static int iconIdQ = 2131230866;
  public static int iconIdR = 2131230867;
  public static int iconIdS = 2131230868;
  public static int iconIdT = 2131230869;
  public static int iconIdU = 2131230870;
  public static int iconIdV = 2131230871;
  public static int iconIdW = 2131230872;
  public static int iconIdX = 2131230873;
  public static int iconIdY = 2131230874;
  public static int iconIdZ = 2131231086;

  /**
   * layerIdD is declared before layerIdC although its value is higher, so declaration order does
   * not match value order.
   */
  public static int layerIdD = 2131231128;

  public static int layerIdC = 2131231127;

  public static int layerIdE = 2131231130;

  public static int layerIdF = 2131231131;

  public static int layerIdG = 2131231132;

  public static int layerIdH = 2131231133;

  public static int layerIdI = 2131231134;

  public static int layerIdJ = 2131231136;

  public static int layerIdK = 2131231137;
  public static int layerIdL = 2131231138;
  public static int layerIdM = 2131231139;
}

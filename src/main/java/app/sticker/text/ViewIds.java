/*
 * Keeps view and menu ids in non-final public static int fields: the lettered fields hold int
 * literals, while gridImage is read from the generated R class.
 */
package app.sticker.text;

import com.dorvinia.businesscardmaker.R;

// View resource ids.
public abstract class ViewIds {
  /**
   * Fields are declared out of letter order and their values are unevenly spaced, so each must be
   * found by name, not by position.
   */
  public static int viewIdA = 2131296436;
  public static int viewIdB = 2131296448;
  public static int viewIdC = 2131296472;
  public static int viewIdD = 2131296489;
  public static int viewIdQ = 2131296814;
  public static int viewIdR = 2131296818;
  public static int viewIdZ = 2131297111;

  public static int viewIdY = 2131297110;

  public static int viewIdE = 2131296540;

  public static int viewIdF = 2131296541;

  public static int viewIdG = 2131296542;
  public static int viewIdW = 2131296883;

  public static int viewIdH = 2131296543;
  public static int viewIdL = 2131296665;
  public static int viewIdI = 2131296544;
  public static int viewIdJ = 2131296545;
  public static int viewIdK = 2131296546;
  /**
   * Both adapters look this id up inside itemGridImage and cast the result to ImageView.
   */
  public static int gridImage = R.id.grid_image;
  public static int viewIdN = 2131296705;
  public static int viewIdO = 2131296709;
  public static int viewIdP = 2131296716;
  public static int viewIdS = 2131296875;
  public static int viewIdT = 2131296877;
  public static int viewIdU = 2131296878;

  public static int viewIdV = 2131296881;
  public static int viewIdX = 2131296898;

  /**
   * The three menuId fields share this class with the view ids, and nothing in their type marks
   * them apart.
   */
  public static int menuIdA = 2131297112;
  public static int menuIdB = 2131297127;
  public static int menuIdC = 2131297302;

}

/*
 * Keeps three attribute ids in non-final public static int fields.
 */
package app.sticker.text;

// Attribute resource ids.
public abstract class AttrIds {

  public static int attrIdA = 2130772014;
  public static int attrIdB = 2130772015;
  public static int attrIdC = 2130772016;

}

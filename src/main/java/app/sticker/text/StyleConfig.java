package app.sticker.text;

import android.graphics.Color;

/**
 * A mutable holder of style values. No setter validates or clamps its input, so callers must keep
 * values in range.
 */
public class StyleConfig {
  private int textColor;
  private String label = "";
  private int gravity;
  private float rotation;
  /**
   * Starts at 0, not 1, and stays 0 until setScaleX is called.
   */
  private float scaleX = 0f;
  private int cornerRadius;
  /**
   * Starts at 0 until setTextSize is called.
   */
  private float textSize = 0f;
  /**
   * widthPx, heightPx, sortIndex, elevation and orientation are package-private. Code in this
   * package can write them without the setters.
   */
  int widthPx;
  private String hint = "";
  private int borderWidth;
  private String subtitle = "";
  int heightPx;
  /**
   * opacity defaults to 100 and alpha to 255. They are separate fields, and nothing keeps them in
   * step.
   */
  private int opacity = 100;
  /**
   * caption and title default to null, while the other strings default to "". Their getters can
   * return null.
   */
  private String caption;
  /**
   * textColor defaults to 0, which as an ARGB int is fully transparent, while fillColor starts
   * opaque black.
   */
  private int fillColor = Color.BLACK;
  private int marginTop = 0;
  private int marginLeft = 0;
  private String fontName = "";
  private int paddingLeft;
  private int marginRight = 0;
  private String fontFamily = "";
  private int alpha = 255;
  private String title;
  /**
   * Defaults to the string "0", not to the empty string.
   */
  private String valueText = "0";
  private String iconName = "";
  /**
   * Only orientation has an explicit initializer, but all three start at 0.
   */
  int sortIndex, elevation, orientation = 0;

  public int getWidthPx() {
    return widthPx;
  }

  public int getHeightPx() {
    return heightPx;
  }

  public void setAlpha(int alpha) {
    this.alpha = alpha;
  }

  public void setMarginRight(int marginRight) {
    this.marginRight = marginRight;
  }

  public void setValueText(String valueText) {
    this.valueText = valueText;
  }

  public void setElevation(int elevation) {
    this.elevation = elevation;
  }

  public void setIconName(String iconName) {
    this.iconName = iconName;
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  public void setFontFamily(String fontFamily) {
    this.fontFamily = fontFamily;
  }

  public void setFontName(String fontName) {
    this.fontName = fontName;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setGravity(int gravity) {
    this.gravity = gravity;
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
  }

  public void setRotation(float rotation) {
    this.rotation = rotation;
  }

  public void setScaleX(float scaleX) {
    this.scaleX = scaleX;
  }

  public void setTextSize(float textSize) {
    this.textSize = textSize;
  }

  public void setMarginLeft(int marginLeft) {
    this.marginLeft = marginLeft;
  }

  public void setMarginTop(int marginTop) {
    this.marginTop = marginTop;
  }

  public void setCornerRadius(int cornerRadius) {
    this.cornerRadius = cornerRadius;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }

  public void setOpacity(int opacity) {
    this.opacity = opacity;
  }

  public void setFillColor(int fillColor) {
    this.fillColor = fillColor;
  }

  public void setTitle(String title) {
    // String setters accept null and store it as given.
    this.title = title;
  }

  public void setBorderWidth(int borderWidth) {
    this.borderWidth = borderWidth;
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public int getAlpha() {
    return alpha;
  }

  public void setPaddingLeft(int paddingLeft) {
    this.paddingLeft = paddingLeft;
  }

  public int getMarginRight() {
    return marginRight;
  }

  public void setSortIndex(int sortIndex) {
    this.sortIndex = sortIndex;
  }

  public String getValueText() {
    return valueText;
  }

  public void setWidthPx(int widthPx) {
    this.widthPx = widthPx;
  }

  public int getElevation() {
    return elevation;
  }

  public void setHeightPx(int heightPx) {
    this.heightPx = heightPx;
  }

  public String getIconName() {
    return iconName;
  }

  public int getOrientation() {
    return orientation;
  }

  public String getFontFamily() {
    return fontFamily;
  }

  public String getFontName() {
    return fontName;
  }

  public String getLabel() {
    return label;
  }

  public int getGravity() {
    return gravity;
  }

  public int getTextColor() {
    return textColor;
  }

  public float getRotation() {
    return rotation;
  }

  public float getScaleX() {
    return scaleX;
  }

  public float getTextSize() {
    return textSize;
  }

  public int getMarginLeft() {
    return marginLeft;
  }

  public int getMarginTop() {
    return marginTop;
  }

  public int getCornerRadius() {
    return cornerRadius;
  }

  public String getHint() {
    return hint;
  }

  public int getOpacity() {
    return opacity;
  }

  public int getFillColor() {
    return fillColor;
  }

  public String getTitle() {
    return title;
  }

  public int getBorderWidth() {
    return borderWidth;
  }

  public String getCaption() {
    return caption;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public int getPaddingLeft() {
    return paddingLeft;
  }

  public int getSortIndex() {
    return sortIndex;
  }

}

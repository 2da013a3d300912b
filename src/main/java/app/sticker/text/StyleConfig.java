package app.sticker.text;

import android.graphics.Color;

/**
 * One TEXT_INFO row: a text sticker of a template, each field named after its column. No setter
 * validates or clamps its input, so callers must keep values in range.
 */
public class StyleConfig {
  private int order;
  private String fontName = "";
  private int height;
  private float posX;
  /**
   * Starts at 0 and stays 0 until setPosY is called.
   */
  private float posY = 0f;
  private int templateId;
  /**
   * Starts at 0 until setRotation is called.
   */
  private float rotation = 0f;
  /**
   * yRotateProg, zRotateProg, xRotateProg, curveProg and fieldOne are package-private. Code in
   * this package can write them without the setters.
   */
  int yRotateProg;
  private String text = "";
  private int textId;
  private String type = "";
  int zRotateProg;
  /**
   * textAlpha defaults to 100 and bgAlpha to 255. They are separate fields, and nothing keeps them
   * in step.
   */
  private int textAlpha = 100;
  /**
   * textType and textGravity default to null, while the other strings default to "". Their getters
   * can return null.
   */
  private String textType;
  /**
   * order defaults to 0, while textColor starts opaque black.
   */
  private int textColor = Color.BLACK;
  private int shadowProg = 0;
  private int shadowColor = 0;
  private String fieldTwo = "";
  private int width;
  private int bgColor = 0;
  private String fieldThree = "";
  private int bgAlpha = 255;
  private String textGravity;
  /**
   * Defaults to the string "0", not to the empty string.
   */
  private String bgDrawable = "0";
  private String fieldFour = "";
  /**
   * Only fieldOne has an explicit initializer, but all three start at 0.
   */
  int xRotateProg, curveProg, fieldOne = 0;

  public int getYRotateProg() {
    return yRotateProg;
  }

  public int getZRotateProg() {
    return zRotateProg;
  }

  public void setBgAlpha(int bgAlpha) {
    this.bgAlpha = bgAlpha;
  }

  public void setBgColor(int bgColor) {
    this.bgColor = bgColor;
  }

  public void setBgDrawable(String bgDrawable) {
    this.bgDrawable = bgDrawable;
  }

  public void setCurveProg(int curveProg) {
    this.curveProg = curveProg;
  }

  public void setFieldFour(String fieldFour) {
    this.fieldFour = fieldFour;
  }

  public void setFieldOne(int fieldOne) {
    this.fieldOne = fieldOne;
  }

  public void setFieldThree(String fieldThree) {
    this.fieldThree = fieldThree;
  }

  public void setFieldTwo(String fieldTwo) {
    this.fieldTwo = fieldTwo;
  }

  public void setFontName(String fontName) {
    this.fontName = fontName;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public void setPosX(float posX) {
    this.posX = posX;
  }

  public void setPosY(float posY) {
    this.posY = posY;
  }

  public void setRotation(float rotation) {
    this.rotation = rotation;
  }

  public void setShadowColor(int shadowColor) {
    this.shadowColor = shadowColor;
  }

  public void setShadowProg(int shadowProg) {
    this.shadowProg = shadowProg;
  }

  public void setTemplateId(int templateId) {
    this.templateId = templateId;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setTextAlpha(int textAlpha) {
    this.textAlpha = textAlpha;
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
  }

  public void setTextGravity(String textGravity) {
    // String setters accept null and store it as given.
    this.textGravity = textGravity;
  }

  public void setTextId(int textId) {
    this.textId = textId;
  }

  public void setTextType(String textType) {
    this.textType = textType;
  }

  public void setType(String type) {
    this.type = type;
  }

  public int getBgAlpha() {
    return bgAlpha;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getBgColor() {
    return bgColor;
  }

  public void setXRotateProg(int xRotateProg) {
    this.xRotateProg = xRotateProg;
  }

  public String getBgDrawable() {
    return bgDrawable;
  }

  public void setYRotateProg(int yRotateProg) {
    this.yRotateProg = yRotateProg;
  }

  public int getCurveProg() {
    return curveProg;
  }

  public void setZRotateProg(int zRotateProg) {
    this.zRotateProg = zRotateProg;
  }

  public String getFieldFour() {
    return fieldFour;
  }

  public int getFieldOne() {
    return fieldOne;
  }

  public String getFieldThree() {
    return fieldThree;
  }

  public String getFieldTwo() {
    return fieldTwo;
  }

  public String getFontName() {
    return fontName;
  }

  public int getHeight() {
    return height;
  }

  public int getOrder() {
    return order;
  }

  public float getPosX() {
    return posX;
  }

  public float getPosY() {
    return posY;
  }

  public float getRotation() {
    return rotation;
  }

  public int getShadowColor() {
    return shadowColor;
  }

  public int getShadowProg() {
    return shadowProg;
  }

  public int getTemplateId() {
    return templateId;
  }

  public String getText() {
    return text;
  }

  public int getTextAlpha() {
    return textAlpha;
  }

  public int getTextColor() {
    return textColor;
  }

  public String getTextGravity() {
    return textGravity;
  }

  public int getTextId() {
    return textId;
  }

  public String getTextType() {
    return textType;
  }

  public String getType() {
    return type;
  }

  public int getWidth() {
    return width;
  }

  public int getXRotateProg() {
    return xRotateProg;
  }

}

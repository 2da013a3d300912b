/*
 * Carries one image sticker's stored values as a plain mutable object. Each private field has a
 * getter and a setter that store and return the value unchanged, with no checking or conversion.
 * Unset fields keep Java defaults (0, 0f or null), so a partly filled object still reads back
 * without error. The fields follow the table's column order, so a reader filling them row by row
 * can go down the class in sequence.
 */
package component;

/**
 * One COMPONENT_INFO row, in the column order of the table: an image sticker of a template.
 */
public class ComponentInfo {
    /**
     * The fields are declared in the table's column order; a new field belongs at the matching
     * position so the class keeps mirroring a row.
     */
    private int compId;
    private int templateId;
    /**
     * Positions and the two rotations are floats, while width and height are whole ints.
     */
    private float posX;
    private float posY;
    private int width;
    private int height;
    private float rotation;
    private float yRotation;
    /**
     * Kept as a String rather than an int, so any text the row holds passes through as is.
     */
    private String resId;
    private String type;
    /**
     * An int with no range check; negative or duplicate values are stored as given.
     */
    private int order;
    private int stcColor;
    private int stcOpacity;
    /**
     * These three int values are stored independently of the float rotation and yRotation fields;
     * setting one never changes another.
     */
    private int xRotateProg;
    private int yRotateProg;
    private int zRotateProg;
    private int stcScale;
    private String stkrPath;
    private String colorType;
    private int stcHue;
    /**
     * fieldOne is an int while fieldTwo to fieldFour are Strings, so their getters return
     * different types.
     */
    private int fieldOne;
    private String fieldTwo;
    private String fieldThree;
    private String fieldFour;
    private String stickerType;

    public int getCompId() {
        return compId;
    }

    public void setCompId(int compId) {
        this.compId = compId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public float getPosX() {
        return posX;
    }

    /**
     * Setters accept any value, including negative sizes or positions and null strings, and
     * getters hand back exactly what was stored.
     */
    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getYRotation() {
        return yRotation;
    }

    public void setYRotation(float yRotation) {
        this.yRotation = yRotation;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getStcColor() {
        return stcColor;
    }

    public void setStcColor(int stcColor) {
        this.stcColor = stcColor;
    }

    public int getStcOpacity() {
        return stcOpacity;
    }

    public void setStcOpacity(int stcOpacity) {
        this.stcOpacity = stcOpacity;
    }

    public int getXRotateProg() {
        return xRotateProg;
    }

    public void setXRotateProg(int xRotateProg) {
        this.xRotateProg = xRotateProg;
    }

    public int getYRotateProg() {
        return yRotateProg;
    }

    public void setYRotateProg(int yRotateProg) {
        this.yRotateProg = yRotateProg;
    }

    public int getZRotateProg() {
        return zRotateProg;
    }

    public void setZRotateProg(int zRotateProg) {
        this.zRotateProg = zRotateProg;
    }

    public int getStcScale() {
        return stcScale;
    }

    public void setStcScale(int stcScale) {
        this.stcScale = stcScale;
    }

    public String getStkrPath() {
        return stkrPath;
    }

    public void setStkrPath(String stkrPath) {
        this.stkrPath = stkrPath;
    }

    public String getColorType() {
        return colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public int getStcHue() {
        return stcHue;
    }

    public void setStcHue(int stcHue) {
        this.stcHue = stcHue;
    }

    public int getFieldOne() {
        return fieldOne;
    }

    public void setFieldOne(int fieldOne) {
        this.fieldOne = fieldOne;
    }

    public String getFieldTwo() {
        return fieldTwo;
    }

    public void setFieldTwo(String fieldTwo) {
        this.fieldTwo = fieldTwo;
    }

    public String getFieldThree() {
        return fieldThree;
    }

    public void setFieldThree(String fieldThree) {
        this.fieldThree = fieldThree;
    }

    public String getFieldFour() {
        return fieldFour;
    }

    public void setFieldFour(String fieldFour) {
        this.fieldFour = fieldFour;
    }

    public String getStickerType() {
        return stickerType;
    }

    public void setStickerType(String stickerType) {
        this.stickerType = stickerType;
    }
}

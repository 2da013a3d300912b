/*
 * Holds one template's stored values as mutable properties with no checks; unset Strings stay null
 * and unset ints stay 0. TemplateBitmapBuilder reads ratio, profileType, tempColor and tempPath to
 * size and paint a card's background, so those must be filled before a card is drawn.
 */
package model;

/**
 * One TEMPLATES row: TEMPLATE_ID and the template's columns.
 */
public class CardItem {
    private int templateId;
    private String thumbUri;
    private String frameName;
    /**
     * Two numbers joined by a colon, such as "16:9"; TemplateBitmapBuilder splits on ':' and
     * parses both halves as floats, so a value without a colon or with non-numeric halves throws
     * there.
     */
    private String ratio;
    /**
     * Exactly "Color" selects a plain colour fill from tempColor; any other value, null included,
     * makes the background come from tempPath.
     */
    private String profileType;
    private String seekValue;
    private String type;
    /**
     * An image file path, used only when profileType is not "Color"; a path that does not decode
     * throws when the card is drawn.
     */
    private String tempPath;
    /**
     * Hex digits without the leading '#', which TemplateBitmapBuilder prepends, so "FF0000" is
     * parsed as "#FF0000".
     */
    private String tempColor;
    private String overlayName;
    private int overlayOpacity;
    private int overlayBlur;
    private String shapName;

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getThumbUri() {
        return thumbUri;
    }

    public void setThumbUri(String thumbUri) {
        this.thumbUri = thumbUri;
    }

    public String getFrameName() {
        return frameName;
    }

    public void setFrameName(String frameName) {
        this.frameName = frameName;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public String getSeekValue() {
        return seekValue;
    }

    public void setSeekValue(String seekValue) {
        this.seekValue = seekValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public String getTempColor() {
        return tempColor;
    }

    public void setTempColor(String tempColor) {
        this.tempColor = tempColor;
    }

    public String getOverlayName() {
        return overlayName;
    }

    public void setOverlayName(String overlayName) {
        this.overlayName = overlayName;
    }

    public int getOverlayOpacity() {
        return overlayOpacity;
    }

    public void setOverlayOpacity(int overlayOpacity) {
        this.overlayOpacity = overlayOpacity;
    }

    public int getOverlayBlur() {
        return overlayBlur;
    }

    public void setOverlayBlur(int overlayBlur) {
        this.overlayBlur = overlayBlur;
    }

    public String getShapName() {
        return shapName;
    }

    public void setShapName(String shapName) {
        this.shapName = shapName;
    }
}

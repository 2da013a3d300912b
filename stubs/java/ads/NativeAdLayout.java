package ads;

/**
 * Stand-in for the ad SDK's native ad layout: only the style the app hands over.
 */
public class NativeAdLayout {
    public static class Style {
        public int backgroundColor;
        public int buttonColor;
        public int titleColor;
        public int bodyColor;
        public String bodyFont;
        public String titleFont;
    }
}

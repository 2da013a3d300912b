package app.log;

/**
 * Plain mutable holder with public fields.
 */
public class Option {
    public String title;
    public boolean enabled;

    public String subtitle;
    public String path;

    public Option(String title, boolean enabled, String subtitle, String path) {
        this.title = title;
        this.enabled = enabled;
        this.subtitle = subtitle;
        this.path = path;
    }
}

package app.log;

/**
 * Plain mutable holder with public fields: one migrated file's path, whether it moved, the
 * message and the TemplateInfo.ImageKind name.
 */
public class Option {
    public String dataPath;
    public boolean successful;

    public String message;
    public String imageKind;

    public Option(String dataPath, boolean successful, String message, String imageKind) {
        this.dataPath = dataPath;
        this.successful = successful;
        this.message = message;
        this.imageKind = imageKind;
    }
}

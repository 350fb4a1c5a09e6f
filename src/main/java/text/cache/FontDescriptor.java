package text.cache;

/**
 * Font family, style and path. The float argument is not kept.
 */
public class FontDescriptor {
    public FontDescriptor(String str, String str2, String str3, float f) {
        this.family = str;
        this.style = str2;
        this.path = str3;
    }

    public final String family;
    public final String path;
    public final String style;
}

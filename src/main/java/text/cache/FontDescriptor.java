/*
 * Immutable record of a font's family, style and file path.
 */
package text.cache;

public class FontDescriptor {
    public FontDescriptor(String family, String style, String path, float f) {
        this.family = family;
        this.style = style;
        this.path = path;
    }

    public final String family;
    public final String path;
    public final String style;
}

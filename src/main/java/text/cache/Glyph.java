/*
 * Stores one character's Lottie shape groups, together with the font family, style and size they
 * belong to.
 */
package text.cache;

import java.util.List;

import com.airbnb.lottie.model.content.ShapeGroup;

public class Glyph {
    public final char character;
    public final String fontFamily;
    public final String fontStyle;
    public final double size;
    public final List<ShapeGroup> shapes;

    public Glyph(List<ShapeGroup> shapes, char character, double d, double size, String fontFamily, String fontStyle) {
        this.shapes = shapes;
        this.character = character;
        this.size = size;
        this.fontFamily = fontFamily;
        this.fontStyle = fontStyle;
    }

    /**
     * The character times 31 is combined with the style's hash through hashStep, and then the
     * family's hash is added. Size and shapes do not affect the result, so glyphs that differ only
     * in those hash alike.
     */
    public static int computeHash(char character, String fontStyle, String fontFamily) {
        int hash = android.support.v4.media.StringHelpers.hashStep(fontStyle, (character + 0) * 31, 31);
        return fontFamily.hashCode() + hash;
    }

    @Override
    public int hashCode() {
    return computeHash(character, this.fontStyle, this.fontFamily);
    }
}

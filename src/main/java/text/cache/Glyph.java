package text.cache;

import java.util.List;

import com.airbnb.lottie.model.content.ShapeGroup;

public class Glyph {
    public final char character;
    public final String fontFamily;
    public final String fontStyle;
    public final double size;
    public final List<ShapeGroup> shapes;

    public Glyph(List<ShapeGroup> list, char c, double d, double d2, String str, String str2) {
        this.shapes = list;
        this.character = c;
        this.size = d2;
        this.fontFamily = str;
        this.fontStyle = str2;
    }

    /**
     * The hash depends only on the character and the two strings, never on size or shapes.
     * Arguments are order-sensitive: pass them as hashCode does.
     */
    public static int computeHash(char c, String str, String str2) {
        int hash = android.support.v4.media.StringHelpers.hashStep(str, (c + 0) * 31, 31);
        return str2.hashCode() + hash;
    }

    @Override
    public int hashCode() {
    // Style goes first and family second. Swapping them gives different hashes.
    return computeHash(character, this.fontStyle, this.fontFamily);
    }
}

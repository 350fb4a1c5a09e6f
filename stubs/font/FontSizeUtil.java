package font;

/**
 * Stand-in for the maker's widget-library text-scaling util: a text size already scaled by the
 * system font scale is scaled again so that the scale never exceeds the cap of the given level
 * (level 1 = no enlargement, each further level allows 0.15 more).
 */
public class FontSizeUtil {

    public static float getSuitableFontSize(float size, float fontScale, int level) {
        if (fontScale <= 0) {
            return size;
        }
        float maxScale = 1f + 0.15f * Math.max(0, level - 1);
        return size / fontScale * Math.min(fontScale, maxScale);
    }
}

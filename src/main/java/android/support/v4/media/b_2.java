/*
 * Static helpers only; the private constructor blocks instances.
 */
package android.support.v4.media;

import com.airbnb.lottie.parser.moshi.JsonReader;

/**
 * Shared helpers: a StringBuilder started with the given text (b), a lottie token name (c).
 */
public final class b_2 {
    private b_2() {
    }

    public static StringBuilder b(String str) {
        return new StringBuilder(str);
    }

    /** The name of lottie's JsonReader.Token from its unboxed value (ordinal + 1). */
    public static String c(int token) {
        // E.g. c(1) gives the first token's name; a negative value or one above the constant count
        // throws ArrayIndexOutOfBoundsException.
        return token == 0 ? "null" : JsonReader.Token.values()[token - 1].name();
    }
}

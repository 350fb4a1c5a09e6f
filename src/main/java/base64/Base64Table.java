/*
 * Shares the 64-character Base64 alphabet as one static array; the private constructor prevents
 * instances.
 */
package base64;

/**
 * The Base64 alphabet of RFC 4648 (standard, not URL-safe): index 0..63 to its character.
 */
public final class Base64Table {
    public static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    private Base64Table() {
    }
}

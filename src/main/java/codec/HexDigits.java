/*
 * Sixteen digit characters, where a nibble value from 0 to 15 is the index.
 */
package codec;

/**
 * The lower-case hex digits of commons-codec's Hex, which hmacHex emits.
 */
public final class HexDigits {
    public static final char[] DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Private constructor, so the class is never instantiated.
     */
    private HexDigits() {
    }
}

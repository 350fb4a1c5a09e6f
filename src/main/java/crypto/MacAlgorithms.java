/*
 * Maps a numeric algorithm id to its JCA Mac name by table lookup, with id 1 as the first entry.
 */
package crypto;

/**
 * The HMAC algorithms of commons-codec's HmacAlgorithms, in its order (MD5, SHA_1, SHA_224,
 * SHA_256, SHA_384, SHA_512), by the id the callers pass: the enum's ordinal + 1, as an unboxed
 * enum value (0 stands for null).
 */
public final class MacAlgorithms {
    private static final String[] NAMES = {
            "HmacMD5", "HmacSHA1", "HmacSHA224", "HmacSHA256", "HmacSHA384", "HmacSHA512"};

    private MacAlgorithms() {
    }

    public static String nameOf(int id) {
        // Any id outside 1 to 6, including 0, throws. For example, 4 gives NAMES[3], which is
        // HmacSHA256.
        if (id < 1 || id > NAMES.length) {
            throw new IllegalArgumentException("Unknown HMAC algorithm id " + id);
        }
        return NAMES[id - 1];
    }
}

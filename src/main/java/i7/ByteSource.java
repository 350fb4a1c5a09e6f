/*
 * Adapts a byte-array source to LocalConfig: readBytes defaults to getBytes, so implementers
 * supply only getBytes.
 */
package i7;

import api.LocalConfig;

/** A bundled config package held as bytes; the engine reads it as a LocalConfig. */
public interface ByteSource extends LocalConfig {
    byte[] getBytes();

    @Override
    default byte[] readBytes() {
        return getBytes();
    }
}

/*
 * Implementations return the whole package content as one byte array.
 */
package api;

/** A bundled config package. */
public interface LocalConfig {
    byte[] readBytes();
}

/*
 * Process-wide nullable slot for a Logger2. It stays null until something assigns it, so readers
 * must handle null.
 */
package logging

/**
 * The cloud-config engine's current logger, for code that has no instance at hand; the builder
 * of an engine instance sets it (GlobalUrlUtil).
 */
object LogHolder {
    @JvmField
    var logger: Logger2? = null
}

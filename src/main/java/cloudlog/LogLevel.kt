/*
 * Severity levels in a fixed order, with LEVEL_NONE placed above every real level.
 */
package cloudlog

/**
 * Levels of the cloud-config logger, lowest first; a logger prints its own level and above.
 */
enum class LogLevel {
    LEVEL_VERBOSE, LEVEL_DEBUG, LEVEL_INFO, LEVEL_WARNING, LEVEL_ERROR, LEVEL_NONE
}

/*
 * Constants for the two region properties, plus a regex and a validator built on it, shared as JVM
 * static fields.
 */
package app.config

/**
 * Names and patterns the cloud-config engine shares: the region system properties and the form a
 * check-update URL must have.
 */
object CloudConfigKeys {
    /** System property holding the region the user picked. */
    const val USER_REGION_CODE = "persist.sys.user.region"

    /** System property holding the region the device was tracked to. */
    const val TRACK_REGION_CODE = "persist.sys.track.region"

    /** An http(s) URL with a host, an optional port and an optional path. */
    @JvmField
    val hostPattern = Regex("^https?://[\\w.-]+(:\\d+)?(/\\S*)?$")

    /** Checks a resolved check-update domain against hostPattern. */
    @JvmField
    val hostValidator = HostValidator()

    class HostValidator {
        // An http host with a port passes; an ftp scheme, a bare scheme with no host, a path with
        // spaces, or null gives false.
        fun isValid(host: String?): Boolean = host != null && hostPattern.matches(host)
    }
}

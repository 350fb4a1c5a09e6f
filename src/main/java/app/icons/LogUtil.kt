/*
 * Forwards debug lines to Logger2.d, which drops them unless Logger2.logOn is set.
 */
package app.icons

/**
 * Logger name used by the on-device label helpers; writes through Logger2.
 */
object LogUtil {
    @JvmStatic
    fun d(tag: String, msg: String) = Logger2.d(tag, msg)
}

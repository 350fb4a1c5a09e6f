/*
 * Maps short debug and info calls onto Logger2, so they are written only while Logger2.logOn is
 * true. d and debug behave the same.
 */
package app.icons

/**
 * Short facade over Logger2 used by the service and the OCR repository.
 */
object Logger {
    @JvmStatic
    fun d(tag: String, msg: String) = Logger2.d(tag, msg)

    @JvmStatic
    fun debug(tag: String, msg: String) = Logger2.debug(tag, msg)

    @JvmStatic
    fun info(tag: String, msg: String) = Logger2.info(tag, msg)
}

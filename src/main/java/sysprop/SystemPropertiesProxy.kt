/*
 * Loads android.os.SystemProperties reflectively once, when the object is first used; any
 * Throwable leaves the class null.
 */
package sysprop

/** The hidden android.os.SystemProperties class, null where it can't be loaded. */
object SystemPropertiesProxy {
    val propertiesClass: Class<*>? = try {
        Class.forName("android.os.SystemProperties")
    } catch (e: Throwable) {
        null
    }
}

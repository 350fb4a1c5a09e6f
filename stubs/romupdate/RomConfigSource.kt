package romupdate

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the ROM's config source (the system's ROM-update service on a device): serves, by
 * name, the lists it was given.
 */
object RomConfigSource {
    @JvmField
    val lists = ConcurrentHashMap<String, List<String>>()

    fun getList(context: Context, name: String): List<String>? = lists[name]
}

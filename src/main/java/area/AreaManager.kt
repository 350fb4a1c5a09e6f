/*
 * Process-wide area-host state: plain setup fields plus a ConcurrentHashMap of services.
 * ProductInfo is a data class, so equal products map to one service.
 */
package area

import android.content.Context
import areainfo.ProductInfo
import cloudconfig.Environment
import cloudlog.LogLevel
import java.util.concurrent.ConcurrentHashMap

/** The area-host setup (log level, environment, context) and one host service per product. */
object AreaManager {
    @Volatile
    var initialized = false
    var logLevel: LogLevel? = null
    var env: Environment? = null
    var context: Context? = null
    val hostServices: MutableMap<ProductInfo, AreaHostService> = ConcurrentHashMap()
}

/*
 * Path lookup for stored configs, with a default type of 1 and no temp name.
 */
package datasource

import app.cloudconfig.ConfigDataSource

/** Storage whose configs have paths by id, version and type. */
interface DataSourceProvider {
    fun configFilePath(configId: String, version: Int, type: Int = 1, tempName: String? = null): String

    companion object {
        /** The Java form with Kotlin's default mask: bit 4 type, bit 8 tempName. */
        @JvmStatic
        fun buildPath(dir: ConfigDataSource, configId: String, version: Int, type: Int, tempName: String?, mask: Int, marker: Any?): String =
            dir.configFilePath(configId, version, if (mask and 4 != 0) 1 else type, if (mask and 8 != 0) null else tempName)
    }
}

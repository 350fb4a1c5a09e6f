/*
 * Lets each config's data source react when its trace reaches a new version or path. The factory
 * chooses the provider class from the trace's config type and returns it as a ConfigProvider<Any>.
 */
package cloudconfig.api

import android.content.Context
import app.config.service.ConfigFileProvider
import app.config.service.EntityDBProvider
import app.config.service.FileConfigLoader
import app.config2.ConfigTrace

/** The provider of one config's data, told when its trace reaches a new version or path. */
interface ConfigProvider<T> {
    fun onConfigChanged(configId: String, version: Int, path: String)

    /** Builds the provider of a traced config. */
    interface Factory<T> {
        fun createProvider(context: Context, trace: ConfigTrace): ConfigProvider<T>
    }
}

/**
 * A second name for the same interface, not a separate type.
 */
typealias EntityProvider<T> = ConfigProvider<T>

/** Providers by config type: 1 database rows, 2 a file, 3 a plugin folder's manifest. */
object DefaultProviderFactory : ConfigProvider.Factory<Any> {
    // Any type other than 2 or 3, including unknown values, gets the database provider. The cast
    // to ConfigProvider<Any> is unchecked.
    @Suppress("UNCHECKED_CAST")
    override fun createProvider(context: Context, trace: ConfigTrace): ConfigProvider<Any> = when (trace.configType) {
        2 -> ConfigFileProvider(trace)
        3 -> FileConfigLoader(trace)
        else -> EntityDBProvider(context, trace)
    } as ConfigProvider<Any>
}

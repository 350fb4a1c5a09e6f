/*
 * Supplies the defaults a cloud-config instance is built from. These are aliases for its service
 * types and lazy holders for the row-converter and provider factories. They also include the
 * server base URL and a preference-backed record of the last check-update request time. lazyOf
 * wraps values that already exist, so nothing is deferred.
 */
package configcore

import android.content.Context
import app.config.base.ExtraDataProvider
import app.config.extra.ExtraConfig
import app.config.service.EntityConverter
import cloudconfig.api.ConfigProvider
import cloudconfig.api.DefaultProviderFactory
import core.Converter
import logging.Logger2
import v7.HostConfig

/** The instance's check-update URL service (the engine's key). */
typealias UpdateService = ExtraDataProvider

/** The instance's update-time store (the engine's key). */
typealias ConfigStorage = ExtraConfig

/** The storage used when the optional probe module is present: the same store. */
typealias ProbedConfigStorage = DefaultConfigStorage

/** The default row parser: the converter from config rows to entities the instance also uses. */
object ConfigParser {
    val Defaults: Lazy<Converter.Factory> = lazyOf(EntityConverter.converterFactory)
}

/** The default factory of config data providers (database, file, plugin). */
object DataProviderFactory {
    val Defaults: Lazy<ConfigProvider.Factory<*>> = lazyOf(DefaultProviderFactory)
}

/** The cloud-config servers: the check-update base URL of each. */
enum class ServerType {
    CN;

    /**
     * CN's base URL is the second component of HostConfig.DEFAULT_ENTITY.
     */
    fun baseUrl(): String = HostConfig.DEFAULT_ENTITY.second
}

/** Keeps the time of the last check-update request in the app's preferences; a success clears it. */
class DefaultConfigStorage(context: Context, private val logger: Logger2) : ExtraConfig {
    /**
     * A private preferences file of its own, separate from the app's other settings.
     */
    private val prefs = context.getSharedPreferences("cloudconfig_update_time", Context.MODE_PRIVATE)

    override fun saveRequestTime(time: String) {
        logger.debug("ConfigStorage", "request time $time")
        // The time must be a decimal string: "1700" stores 1700, while a non-numeric value throws
        // NumberFormatException before anything is written. apply writes asynchronously.
        prefs.edit().putLong("request_time", time.toLong()).apply()
    }

    override fun recordSuccess() {
        prefs.edit().remove("request_time").apply()
    }

    /**
     * Returns 0 when no request was recorded, and after recordSuccess has removed the value.
     */
    override fun getStoredTime(): Long = prefs.getLong("request_time", 0)
}

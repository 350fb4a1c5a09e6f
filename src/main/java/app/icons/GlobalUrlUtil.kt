/*
 * Resolves a request host string, returning a copy cached in the app's preferences store when one
 * exists, and otherwise asking a remote host service for it and caching the answer. getHost reads
 * the cached value synchronously and returns null when the device reports no network. Before the
 * first request it fills AreaManager's log level, environment and context once from cloudInfoLazy,
 * then builds or reuses a ConfigInstance keyed by an InstanceKey derived from hostInfoLazy. An
 * AreaHostService is fetched or created per ProductInfo under a lock on AreaManager, and its query
 * result reaches the suspended caller through success and error handlers that share one callback.
 * A non-null host is written back under hostKey, so later calls return it without a request.
 */
package app.icons

import android.os.Build
import api.LocalConfig
import core.CallAdapter
import app.environment.DeviceEnv
import app.environment.InstanceKey
import app.environment.MatchConditions
import area.AreaHostApi
import area.AreaHostService
import area.AreaManager
import area.HostErrorHandler
import area.HostSuccessHandler
import areainfo.HostResult
import areainfo.InfoManager
import areainfo.ProductInfo
import areanet.HttpClient
import areanet.NetworkCallback
import cloudconfig.ConfigInitTask
import cloudconfig.ConfigInstance
import cloudconfig.Environment
import logging.Logger2 as CloudLogger
import logging.LogHolder as CloudLogHolder
import cloudlog.LogLevel
import com.oplus.viewtalk.MainApplication
import configcore.ConfigParser
import configcore.ConfigStorage
import configcore.DataProviderFactory
import configcore.DefaultConfigStorage
import configcore.ProbedConfigStorage
import configcore.ServerType
import configcore.UpdateService
import configimpl.EntityAdapters
import configimpl.EntityConverters
import configimpl.UrlUpdateService
import configupdate.DefaultUpdateService
import datastore.ReadHostBlock
import datastore.dataStore
import datastore.saveData
import devicekeys.DeviceKeys
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import observable.CallbackSubscriber
import observable.Schedulers
import androidx.datastore.preferences.core.stringPreferencesKey
import probe.ProbeTarget
import statistics.DefaultStatisticHandler
import statistics.StatisticHandler
import sysprop.SystemPropertiesProxy
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object GlobalUrlUtil {
    /**
     * Preferences key under which getHost both reads and stores the host; a stored value that is
     * empty is treated like an absent one and leads to a fresh request.
     */
    val hostKey = stringPreferencesKey("preference_request_host")

    /**
     * Returns the cached host or a freshly requested one. It returns null when the network is
     * unavailable, when the region code is empty, when no host service can be built, or when a
     * handler reports null. Only non-null results are persisted.
     */
    suspend fun getHost(): String? {
        val dataStore = MainApplication.getAppContext().dataStore
        // The holder starts as an empty string and is filled by ReadHostBlock; runBlocking blocks
        // the calling thread until that read finishes, so the value is ready when it is checked
        // below.
        val cachedHost = Ref.ObjectRef<String>()
        cachedHost.element = ""
        runBlocking(block = ReadHostBlock(dataStore, hostKey, cachedHost, null))

        val result = cachedHost.element
        // Both null and empty count as a cache miss and continue to the network path.
        if (result != null && result.isNotEmpty()) {
            Logger2.log("GlobalUrlUtil", "getHost host not null")
            return result
        } else {
            if (!NetworkUtil.isNetworkAvailable(MainApplication.getAppContext())) {
                Logger2.log("GlobalUrlUtil", "getHost netWork not connect")
                return null
            }

            // AreaManager is filled at most once through this flag; the lazy InfoManager is
            // created here on first use, and the flag is set last, so later calls skip this block
            // and reuse the stored settings.
            if (!AreaManager.initialized) {
                Logger2.log("GlobalUrlUtil", "getHost start init")
                val infoManager = cloudInfoLazy.value
                AreaManager.logLevel = infoManager.logLevel
                AreaManager.env = infoManager.env
                AreaManager.context = infoManager.context.applicationContext
                AreaManager.initialized = true
            }

            Logger2.log("GlobalUrlUtil", "getHost start request")
            // Resumed on the empty country code path, without a host service, or by the success or
            // error handler's callback.
            val host = suspendCoroutine<String?> { continuation ->
                val countryCode = androidx.emoji2.text.k_2.i("ro.oplus.pipeline.region")
                Logger2.log("GlobalUrlUtil", "requestHost countryCode:$countryCode")
                // An empty region code resumes with null right away, so no config instance, host
                // service or request is created.
                if (countryCode.isEmpty()) {
                    continuation.resume(null)
                } else {
                    Logger2.log("GlobalUrlUtil", "requestHost hostObservable")
                    val info = hostInfoLazy.value
                    // A host service is built only when AreaManager has a context, which the init
                    // block above supplies; otherwise an error is logged and the value is null,
                    // ending the request with null.
                    val hostService: AreaHostService? = if (AreaManager.context != null) {
                        // These defaults are overridden below by AreaManager's preset level and
                        // environment when those are non-null.
                        var logLevel = LogLevel.LEVEL_ERROR
                        var env = Environment.RELEASE
                        val subscribers = CopyOnWriteArrayList<LocalConfig>()
                        val configParser = ConfigParser.Defaults.value
                        val dataProviderFactory = DataProviderFactory.Defaults.value
                        val entityConverterFactory = EntityConverters.defaultFactory
                        val entityAdaptFactories = CopyOnWriteArrayList<CallAdapter.Factory>()
                        entityAdaptFactories.add(EntityAdapters.defaultFactory)
                        val httpClient = HttpClient.Defaults.value
                        val networkCallback = NetworkCallback.Defaults.value
                        val productId = info.productId
                        val presetLevel = AreaManager.logLevel
                        if (presetLevel != null) {
                            logLevel = presetLevel
                        }
                        val presetEnv = AreaManager.env
                        if (presetEnv != null) {
                            env = presetEnv
                        }
                        // A debug environment forces verbose logging, overriding any preset level.
                        if (env.isDebug()) {
                            logLevel = LogLevel.LEVEL_VERBOSE
                        }
                        val customParams = info.customParams
                        val serverType = info.serverType
                        val context = AreaManager.context!!
                        // require throws IllegalArgumentException for a blank product id before
                        // any logger or instance is created; the exception leaves the
                        // suspendCoroutine block and propagates out of getHost.
                        require(!productId.isBlank()) { "ensure you have set correct product id before use configs!" }
                        val logger = CloudLogger(
                            logLevel,
                            "NearX.CloudConfig($productId)." + (if (env.isDebug()) "D" else "R")
                        )
                        // The logger is stored globally so that the later warn and error calls
                        // made through CloudLogHolder go to it.
                        CloudLogHolder.logger = logger
                        // Endpoint choice: a debug environment uses the debug config base URL;
                        // otherwise the server type's base URL is used when one is set; otherwise
                        // the default service is used. Both URL forms append /v2/checkUpdate.
                        val updateService: UpdateService = if (env.isDebug()) {
                            UrlUpdateService(androidx.activity.cloudConfigUrl() + "/v2/checkUpdate")
                        } else if (serverType != null) {
                            UrlUpdateService(serverType.baseUrl() + "/v2/checkUpdate")
                        } else {
                            DefaultUpdateService()
                        }
                        // The key combines the product id and custom params with fixed values, so
                        // calls carrying the same product info map to the same cache entry.
                        val instanceKey = InstanceKey(productId, "0", "0", "", 0.toString(), customParams)
                        val reference = ConfigInstance.instanceCache()[instanceKey]
                        val cachedInstance = reference?.get()
                        val configInstance: ConfigInstance
                        // The cache holds weak references, so an entry can exist whose referent
                        // has been collected; that case falls to the else branch, which builds a
                        // new instance and replaces the entry.
                        if (ConfigInstance.instanceCache()[instanceKey] != null && cachedInstance != null) {
                            // reuse the cached instance and warn about any setup that differs from it
                            configInstance = cachedInstance
                            // Each mismatch only logs a warning. The cached instance keeps its own
                            // environment and components, so the client, callback and factories
                            // assembled above go unused in this branch.
                            if (env.ordinal != configInstance.apiEnv.ordinal) {
                                ConfigInstance.warnMismatch(
                                    configInstance,
                                    "you have set different apiEnv with same cloudInstance[$productId], current env is ${configInstance.apiEnv}"
                                )
                            }
                            if (httpClient != configInstance.component(HttpClient::class.java)) {
                                ConfigInstance.warnMismatch(configInstance, "you have reset httpClient with cloudInstance[$productId]")
                            }
                            if (networkCallback != configInstance.component(NetworkCallback::class.java)) {
                                ConfigInstance.warnMismatch(configInstance, "you have reset INetworkCallback with cloudInstance[$productId]")
                            }
                            if (dataProviderFactory != configInstance.providerFactory) {
                                ConfigInstance.warnMismatch(
                                    configInstance,
                                    "you have set different dataProviderFactory with same cloudInstance[$productId].."
                                )
                            }
                            if (entityConverterFactory != configInstance.requestFactory) {
                                ConfigInstance.warnMismatch(
                                    configInstance,
                                    "you have set different entityConverterFactory with same cloudInstance[$productId].."
                                )
                            }
                            if (entityAdaptFactories != configInstance.entityAdaptFactories) {
                                ConfigInstance.warnMismatch(
                                    configInstance,
                                    "you have set different entityAdaptFactories with same cloudInstance[$productId].."
                                )
                            }
                            configParser == configParser
                            configInstance.logger.debug("CloudConfig", "use cached cloudConfig Instance...")
                        } else {
                            // Builds a new instance whose MatchConditions are assembled from the
                            // process name, package, version, build and property values gathered
                            // below.
                            val applicationContext = context.applicationContext
                            val observers = CopyOnWriteArrayList<Class<*>>()
                            val deviceEnv = DeviceEnv(context)
                            val processName = androidx.activity.currentProcessName(context)
                            val safeProcessName = processName ?: ""
                            // A failed package lookup is logged and replaced by "0", so instance
                            // creation still continues.
                            val packageName: String = try {
                                context.packageManager.getPackageInfo(context.packageName, 0).packageName
                            } catch (e: Throwable) {
                                CloudLogHolder.logger?.warn("b", "getPackageName:$e", null, arrayOf<Any>())
                                "0"
                            }
                            val versionCode = deviceEnv.versionCode.value
                            val versionName = deviceEnv.versionName.value
                            val region = "".trim().uppercase()
                            // toMutableMap makes a copy, so the conditions do not share the
                            // product info's params map.
                            val paramsCopy = customParams.toMutableMap()
                            val brand = Build.BRAND
                            val sdkInt = Build.VERSION.SDK_INT
                            val model = Build.MODEL
                            val propertiesClass = SystemPropertiesProxy.propertiesClass
                            // read the boolean system property through reflection
                            val propertyFlag: Boolean = if (propertiesClass != null) {
                                // Any reflection failure, including a missing method or a result
                                // that cannot be cast to Boolean, is logged and yields false.
                                try {
                                    val method = propertiesClass.getMethod(
                                        "getBoolean",
                                        String::class.java,
                                        Boolean::class.javaPrimitiveType
                                    )
                                    method.invoke(null, DeviceKeys.PREVIEW, false) as Boolean
                                } catch (e: Throwable) {
                                    CloudLogHolder.logger?.warn("SysteProperty", "SystemProperties_get", e, arrayOf<Any>())
                                    false
                                }
                            } else {
                                false
                            }
                            // The property flag is passed as 1 when true and 0 otherwise.
                            val matchConditions = MatchConditions(
                                safeProcessName, region, packageName, versionCode, "0", "0", brand, sdkInt,
                                versionName, model, 0, if (propertyFlag) 1 else 0, paramsCopy
                            )
                            matchConditions.context = context.applicationContext
                            configInstance = ConfigInstance(
                                applicationContext, env, logger, 100, dataProviderFactory, entityConverterFactory,
                                entityAdaptFactories, subscribers, observers, productId, "", matchConditions,
                                false, false, null
                            )
                            // The entry is stored as a weak reference, so the cache does not keep
                            // the instance alive; the reuse check above handles an entry that has
                            // been cleared.
                            ConfigInstance.instanceCache()[instanceKey] = WeakReference(configInstance)
                            // the storage depends on whether the optional class can be loaded
                            var probePresent = false
                            // Reading ProbeTarget.present serves only as a presence check: success
                            // selects ProbedConfigStorage, while a ClassNotFoundException leaves
                            // the flag false and selects DefaultConfigStorage.
                            try {
                                val present = ProbeTarget.present
                                probePresent = true
                            } catch (e: ClassNotFoundException) {
                            }
                            val storage: ConfigStorage = if (probePresent) {
                                val appContext = context.applicationContext
                                ProbedConfigStorage(appContext, logger)
                            } else {
                                val appContext = context.applicationContext
                                DefaultConfigStorage(appContext, logger)
                            }
                            // All components are registered before the update service is attached
                            // and before ConfigInitTask is scheduled; the attached service is read
                            // back through component() rather than taken from the local variable.
                            configInstance.registerComponent(ConfigStorage::class.java, storage)
                            configInstance.registerComponent(HttpClient::class.java, httpClient)
                            configInstance.registerComponent(UpdateService::class.java, updateService)
                            configInstance.registerComponent(StatisticHandler::class.java, DefaultStatisticHandler())
                            configInstance.registerComponent(NetworkCallback::class.java, networkCallback)
                            configInstance.component(UpdateService::class.java)?.attach(configInstance)
                            // Initialization is handed to Schedulers.execute only after every
                            // component is in place.
                            Schedulers.execute(ConfigInitTask(configInstance))
                        }
                        // The class lock makes the check and the insert into hostServices one step
                        // for any code that locks the same class, so each product key ends up with
                        // a single service.
                        synchronized(AreaManager::class.java) {
                            val instanceProductId = configInstance.productInfo().first
                            // An instance without a product id yields no service, and the request
                            // then resumes with null.
                            if (instanceProductId != null && instanceProductId.isNotEmpty()) {
                                val instanceParams = configInstance.appInfo.map
                                val productKey = ProductInfo(instanceProductId, instanceParams)
                                val hostServices = AreaManager.hostServices
                                // The branch's last expression is its value: either the newly
                                // stored service or the existing one.
                                if (!hostServices.containsKey(productKey)) {
                                    val service = AreaHostService(configInstance)
                                    hostServices[productKey] = service
                                    service
                                } else {
                                    hostServices.getValue(productKey)
                                }
                            } else {
                                CloudLogHolder.logger?.error("AreaManager", "传入云控实例ProductId为空", null, arrayOf<Any>())
                                null
                            }
                        }
                    } else {
                        CloudLogHolder.logger?.error(
                            "AreaManager",
                            "AreaManager未初始化!! 请先完成AreaManager init初始化",
                            null,
                            arrayOf<Any>()
                        )
                        null
                    }
                    // Both handlers receive the same callback; the continuation may be resumed
                    // only once, so exactly one handler's call may reach it.
                    if (hostService != null) {
                        val callback = { requestedHost: String? -> continuation.resume(requestedHost) }
                        // Building and subscribing to the query is serialized on the
                        // AreaHostService class lock.
                        synchronized(AreaHostService::class.java) {
                            val hostResult = HostResult()
                            val code = if (countryCode.isEmpty()) hostService.configInstance.defaultCountryCode() else countryCode
                            val observable = hostService.configInstance.query(AreaHostApi::class.java, "aip-gw.example", 1)
                                .withParams(mapOf("countryCode" to code))
                            // The query is subscribed on the IO scheduler, and getHost stays
                            // suspended until a handler invokes the callback.
                            val scheduled = observable.subscribeOn(Schedulers.ioScheduler)
                            val onSuccess = HostSuccessHandler(hostResult, hostService, countryCode, "aip-gw.example", false, callback)
                            val onError = HostErrorHandler(hostResult, hostService, countryCode, "aip-gw.example", false, callback)
                            scheduled.subscribe(CallbackSubscriber(onSuccess, onError), true)
                        }
                    }
                    else continuation.resume(null)
                }
            }
            // Only a non-null host is saved, so after a failed lookup the store is left as it was
            // and the next call tries again.
            if (null != host) {
                dataStore.saveData(hostKey, host)
            }
            return host
        }
    }

    /**
     * Created on first use by the init block in getHost, with verbose logging and the release
     * environment; its values seed AreaManager once.
     */
    val cloudInfoLazy = lazy {
        InfoManager(LogLevel.LEVEL_VERBOSE, Environment.RELEASE, MainApplication.getAppContext())
    }
    /**
     * Supplies the product id and custom params for the instance key and match conditions, and the
     * server type used to pick the update endpoint.
     */
    val hostInfoLazy = lazy {
        ProductInfo("YOUR_PRODUCT_ID", mapOf("version" to "3.3.0"), ServerType.CN)
    }
}

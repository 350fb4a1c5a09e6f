/*
 * ObservableQuery binds one named config to a provider and runs queries against it. The provider
 * is resolved once, when the instance is created: a cached manager service is reused, or a new one
 * is built from the config trace, which may request an update and registers a listener that
 * forwards state changes to the manager. query chooses a path by the provider's runtime type. For
 * data sources, entities pass through a converter from findConverter; file providers and loaders
 * return their lists directly; any other type gives an empty list. Results, or an empty list after
 * an exception, go through the adapter's transform.
 */
package app.config.service

import androidx.emoji2.text.k_2
import cloudconfig.CloudConfigManager
import app.config.service.ConfigResultTransform
import core.Converter
import core.EntityDataSource
import core.EntityMapper
import cloudconfig.api.EntityProvider
import app.config2.CoreEntity
import app.config2.EntityQueryParams
import java.util.concurrent.atomic.AtomicBoolean

/**
 * ObservableQuery 类用于处理与配置提供程序的交互，以获取可观察的实体列表。
 * 它根据给定的查询参数从不同的数据源（如配置文件、数据服务等）获取数据，并将其转换为所需的格式。
 */
open class ObservableQuery<T>(private val manager: CloudConfigManager, val name: String) {

    // 日志标签
    private val tag = "Observable[$name]"

    // 标志位，用于检查转换器是否已应用
    private val converterChecked = AtomicBoolean(false)

    // 获取配置提供程序
    private val provider = manager.services.getOrElse(name) {
        // 获取配置
        val config = manager.getConfigTrace(name)
        if (config.timeInterval == 0) {
            config.timeInterval = 0
        }
        val checking = manager.checkingFlag.get()
        // 如果需要更新配置，则启动更新任务
        if (checking && !k_2.q(config.state) && config.state < 10) {
            // An update is requested only while the manager's checkingFlag is set and the config
            // state fails k_2.q and is below 10.
            manager.requestUpdate(
                false
            )
        }
        // 创建提供程序
        manager.configFactory.createProvider(manager.context, config).apply {
            // The listener captures this provider and name, so every state change of the config
            // reaches manager.onConfigChanged with the same provider.
            config.addStateListener { _, _ ->
                // 配置状态变化时通知管理器
                manager.onConfigChanged(this, config, name)
            }
            // Caching under name makes later instances with the same name reuse this provider, so
            // no second provider or state listener is created.
            // Only a config with data is cached: before that its type, so its provider, is unknown.
            if (k_2.q(config.state)) manager.services[name] = this
        }
    } as EntityProvider<Any>

    /**
     * 查找从一个类型到另一个类型的转换器。
     * @param queryParams 查询参数，包含目标类型信息。
     * @param outClass 输出类的类型。
     * @return 转换器实例。
     * @throws IllegalArgumentException 如果无法找到合适的转换器。
     */
    fun <R> findConverter(
        queryParams: EntityQueryParams, outClass: Class<R>
    ): Converter<R, Any> {
        val entityType = queryParams.entityType
        val type = entityType.last()
        // The scan starts just past the first null entry. With no null, indexOf gives -1, so the
        // scan starts at 0; with a null at index 2, it starts at 3.
        val skipPast = manager.converters.indexOf(null) + 1

        for (i in skipPast until manager.converters.size) {
            val converter = manager.converters[i].create<R, Any>(manager, outClass, type!!)
            if (converter != null) {
                // With both maps empty, the converter returns without setting converterChecked, so
                // a later call that has maps can still rewrite them.
                if (queryParams.queryMap.isNullOrEmpty() && queryParams.queryLike.isNullOrEmpty()) return converter
                // After the first rewrite, later calls on this instance leave their maps
                // unchanged, even when the params differ.
                if (!converterChecked.get()) {
                    applyMapConverter(converter, queryParams.queryMap)
                    applyMapConverter(converter, queryParams.queryLike)
                    converterChecked.set(true)
                }
                return converter
            }
        }

        val builder = StringBuilder("Could not locate converter from ")
            .append(outClass).append(" to ").append(type).append(".\n")
            .append("  Tried:")
        for (i in skipPast until manager.converters.size) {
            builder.append("\n   * ").append(manager.converters[i].javaClass.name)
        }
        // The message names each scanned converter class, one per line, in list order.
        throw IllegalArgumentException(builder.toString())
    }

    /**
     * 查询数据。
     * @param queryParams 查询参数，包含查询条件和目标类型信息。
     * @param adapter 适配器，用于将查询结果转换为指定的格式。
     * @return 转换后的查询结果。
     */
    fun <R> query(
        queryParams: EntityQueryParams, adapter: ConfigResultTransform
    ): R {
        return try {
            val results = when (val accessor = provider) {
                // 处理数据源提供程序
                is EntityDataSource<*> -> {
                    val converter = findConverter(queryParams, CoreEntity::class.java)
                    // Null entities are dropped. When the converter returns null, the original
                    // entity is kept.
                    val entities =
                        accessor.queryEntities(queryParams).filterNotNull().map { entity ->
                            converter.convertToEntity(entity as CoreEntity) ?: entity
                        }
                    entities
                }
                // 处理文件配置加载器
                is ConfigFileProvider -> {
                    accessor.listFiles(queryParams)
                }
                is FileConfigLoader -> {
                    accessor.loadConfigs(queryParams)
                }
                else -> {
                    emptyList()
                }
            }
            manager.logger.log(
                "Query[$name]",
                "\n$queryParams, \nEntityProvider：${provider.javaClass.simpleName}, \nQueryResult：$results"
            )
            adapter.transform<Any?, R>(queryParams, results)
        } catch (ex: Exception) {
            // Any exception lands here, including the IllegalArgumentException from findConverter,
            // so the caller gets the transform of an empty list instead of a throw.
            manager.logger.d("Query[$name]", "query entities failed , reason is $ex")
            adapter.transform<Any?, R>(queryParams, emptyList<T>())
        }
    }

    /**
     * 应用映射转换器。
     * @param converter 转换器实例。
     * @param map 需要转换的映射。
     */
    fun applyMapConverter(converter: Any?, map: MutableMap<String, String>?) {
        // A null or empty map, or a converter that is not an EntityMapper, leaves the map
        // unchanged.
        if (!map.isNullOrEmpty() && converter is EntityMapper) {
            // A copy, as the converter may hand back the map itself (scalar and String results).
            val transform = (converter.convertToQuery(map) as Map<String, String>).toMap()
            // Clearing before putAll replaces the contents instead of merging, so keys missing
            // from the converted map are removed from the caller's map object.
            map.clear()
            map.putAll(transform)
        }
    }

    // 执行查询，可由子类重写
    open fun <R> execute(queryParams: EntityQueryParams, adapter: ConfigResultTransform): R {
        // The default runs query directly; subclasses can override it to wrap or replace the call.
        return query(queryParams, adapter)
    }
}

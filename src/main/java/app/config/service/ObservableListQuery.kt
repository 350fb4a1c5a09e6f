package app.config.service

import app.config2.EntityQueryParams
import async.Observable
import cloudconfig.CloudConfigManager

/** The query of a method returning an Observable: it runs when subscribed, with the params added then. */
class ObservableListQuery(manager: CloudConfigManager, name: String) : ObservableQuery<Any?>(manager, name) {
    override fun <R> execute(queryParams: EntityQueryParams, adapter: ConfigResultTransform): R =
        Observable { params ->
            if (params.isNotEmpty()) {
                (queryParams.queryMap ?: mutableMapOf<String, String>().also { queryParams.queryMap = it }).putAll(params)
            }
            query<Any?>(queryParams, adapter)
        } as R
}

/*
 * Mutable query state: MethodParams keeps one setter per method parameter, and those setters write
 * each call's arguments into an EntityQueryParams.
 */
package app.config2

import java.lang.reflect.Type

/**
 * One config query: the config code, the types of the call ([return type, entity type, element
 * type]), the keys rows must equal (queryMap) or contain (queryLike), and the default result.
 */
class EntityQueryParams(var configCode: String, val entityType: List<Type?>) {
    val extInfo: MutableMap<String, Any?> = mutableMapOf()
    /**
     * Null until first filled, so readers must allow for a missing map; queryLike works the same
     * way.
     */
    var queryMap: MutableMap<String, String>? = null
    var queryLike: MutableMap<String, String>? = null
    var defaultValue: Any? = null

    override fun toString() = "EntityQueryParams(configCode=$configCode, queryMap=$queryMap, queryLike=$queryLike, defaultValue=$defaultValue)"
}

/** The query parts read from a config-API method: its code and one setter per parameter. */
class MethodParams(val configCode: String, val setters: Array<ParamSetter?>?) {
    /** Puts a call argument into the query. */
    fun interface ParamSetter {
        fun apply(params: EntityQueryParams, arg: Any?)
    }
}

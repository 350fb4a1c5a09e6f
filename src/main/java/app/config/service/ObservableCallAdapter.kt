/*
 * Turns a call on a config method into a cloud-config query and shapes its result. The factory
 * decides from the method's return type whether results arrive wrapped in Observable. execute
 * fills an EntityQueryParams from the method's code and argument setters, then hands it to
 * ObservableListQuery or ObservableQuery with this adapter as the transform. transform then
 * returns the whole list or only its first item, falling back to the query's default value when
 * nothing was found.
 */
package app.config.service

import app.config2.EntityQueryParams
import app.config2.MethodParams
import app.icons.StringSanitizer
import async.Observable
import cloudconfig.CloudConfigManager
import core.CallAdapter
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ObservableCallAdapter<T, R>(
    private val cloudConfig: CloudConfigManager,
    val rawType: Type?,
    val entityType: Type,
    private val hasWrapper: Boolean
) : CallAdapter<T, R>, ConfigResultTransform {

    companion object {
        val FACTORY: CallAdapter.Factory = object : CallAdapter.Factory {
            override fun create(
                type: Type,
                annotations: Array<Annotation>,
                cloudConfig: CloudConfigManager
            ): CallAdapter<*, *>? {
                val raw = StringSanitizer.rawType(type)
                // When StringSanitizer.rawType of the return type is not Observable, the adapter
                // is unwrapped: rawType keeps the full type and entityType the class found for it.
                if (raw != Observable::class.java) {
                    return ObservableCallAdapter<Any, Any>(cloudConfig, type, raw, false)
                }
                if (type !is ParameterizedType) {
                    throw IllegalStateException("Observable return type must be parameterized as Observable<Foo> or Observable<? extends Foo>")
                }
                // For Observable<Foo> or Observable<? extends Foo>, entityType becomes the class
                // found for Foo.
                val resultType = StringSanitizer.parameterUpperBound(0, type)
                val resultClass = StringSanitizer.rawType(resultType)
                return ObservableCallAdapter<Any, Any>(cloudConfig, type, resultClass, true)
            }
        }
    }

    override fun execute(
        configCode: String?,
        methodParams: MethodParams,
        args: Array<Any?>
    ): R {
        // The slots hold the full return type, the result class and the element class; transform
        // reads slot 1 to choose between a list and a single result.
        val entityTypeArray = arrayOfNulls<Type>(3)
        entityTypeArray[0] = rawType
        entityTypeArray[1] = entityType
        // For list results the element type is taken from the return type, unwrapped once more when wrapped
        val lastType = if (entityType == List::class.java) {
            val t = StringSanitizer.parameterUpperBound(0, rawType as ParameterizedType)
            // Observable<List<Foo>> unwraps to List<Foo> and then Foo; an unwrapped List<Foo>
            // gives Foo directly; a raw List fails the ParameterizedType cast.
            StringSanitizer.rawType(if (hasWrapper) StringSanitizer.parameterUpperBound(0, t as ParameterizedType) else t)
        } else entityType
        entityTypeArray[2] = lastType
        val query = EntityQueryParams(configCode ?: methodParams.configCode, entityType = entityTypeArray.asList())
        // Each non-null setter takes the argument at its own index; a null one skips its argument
        var argIndex = 0
        // With setters [a, null, c], a gets args[0] and c gets args[2].
        methodParams.setters?.forEach { paramSetter ->
            paramSetter?.also { op ->
                op.apply(query, args[argIndex])
            }
            argIndex++
        }
        val keyCode = query.configCode
        // Read after the setters run, so a code that a setter wrote into the query is the one
        // recorded.
        query.extInfo["config_code"] = keyCode
        // The query object is built from the passed code, falling back to the method's code, not
        // from query.configCode.
        val realQuery = when (hasWrapper) {
            true -> ObservableListQuery(
                cloudConfig,
                if (configCode != null) {
                    configCode
                } else {
                    methodParams.configCode
                }
            )
            else -> ObservableQuery<Any?>(
                cloudConfig,
                if (configCode != null) {
                    configCode
                } else {
                    methodParams.configCode
                }
            )
        }
        return realQuery.execute(query, this) as R
    }

    override fun <ResultT : Any?, ReturnT : Any?> transform(
        queryParams: EntityQueryParams,
        list: List<ResultT>
    ): ReturnT {
        // An empty result falls back to defaultValue, wrapped in a one-item list unless it is
        // already a list; with no default, res is null.
        val res = if (list.isEmpty()) {
            queryParams.defaultValue?.let { defaultValue ->
                if (defaultValue is List<*>) {
                    defaultValue as List<ResultT>
                } else {
                    listOf(defaultValue) as List<ResultT>
                }

            }
        } else {
            list
        }

        // List targets get the whole list and others get the first item or null; for example, an
        // empty result with default 5 returns 5.
        return (if (List::class.java == queryParams.entityType[1]) res else res?.let {
            if (res.isNotEmpty()) {
                res[0]
            } else {
                null
            }
        }) as ReturnT
    }
}

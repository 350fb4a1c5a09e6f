/*
 * Backs the dynamic proxies of config-API interfaces. Object methods are answered here, and every
 * other call fetches the cached MethodCall from ProxyManager. It then hands the adapter the config
 * code, the parsed parameters and the arguments. ParamSetters builds a setter per parameter that
 * writes the argument into EntityQueryParams as an equality key, a LIKE key or the default value.
 */
package proxy

import annotations.DefaultValue
import annotations.QueryKey
import annotations.QueryLike
import app.config2.EntityQueryParams
import app.config2.MethodParams
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/** Turns a call on a config-API interface into a query of its config. */
class ServiceInvocationHandler(private val manager: ProxyManager, private val configCode: String) : InvocationHandler {
    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
        // equals, hashCode and toString are answered here and never reach an adapter; equality is
        // by identity.
        if (method.declaringClass == Any::class.java) {
            return when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                else -> "Proxy[$configCode]"
            }
        }
        val call = manager.methodCall(method, configCode)
        // A proxy passes null args for a no-argument method, so an empty array is used instead.
        return call.adapter.execute(configCode, call.params, args ?: arrayOf())
    }
}

/** The setter of a parameter by its annotation: a query key, a LIKE key or the default result. */
object ParamSetters {
    fun of(annotations: Array<Annotation>): MethodParams.ParamSetter? {
        // The first recognised annotation wins, so a parameter carrying both QueryKey and
        // DefaultValue acts on whichever comes first.
        for (annotation in annotations) {
            when (annotation) {
                is QueryKey -> return MethodParams.ParamSetter { params, arg -> params.put(true, annotation.value, arg) }
                is QueryLike -> return MethodParams.ParamSetter { params, arg -> params.put(false, annotation.value, arg) }
                is DefaultValue -> return MethodParams.ParamSetter { params, arg -> params.defaultValue = arg }
            }
        }
        return null
    }

    private fun EntityQueryParams.put(equal: Boolean, key: String, arg: Any?) {
        // Creates the target map on first use and stores it back into the params, so later keys go
        // into the same map.
        val map = (if (equal) queryMap else queryLike) ?: mutableMapOf<String, String>().also { if (equal) queryMap = it else queryLike = it }
        // The argument is stored as its toString; an Int 7 under key ver gives ver → "7", and a
        // null argument gives the string "null".
        map[key] = arg.toString()
    }
}

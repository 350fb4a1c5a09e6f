/*
 * Keeps per-instance API metadata. registrations maps a service interface to its config code and
 * version, and methods caches each Method's call adapter and parameter setters. defaultService
 * builds, on first use, a dynamic proxy of BuiltInService whose config code is empty.
 * ServiceInvocationHandler asks methodCall for the cached entry on every invocation.
 */
package proxy

import api.BuiltInService
import cloudconfig.CloudConfigManager
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap

/**
 * The instance's config APIs: each interface's config code and version, and the parsed query
 * parts of each method.
 */
class ProxyManager(@JvmField val controller: CloudConfigManager) {
    @JvmField
    val registrations: MutableMap<Class<*>, Pair<String, Int>> = ConcurrentHashMap()
    private val methods = ConcurrentHashMap<Method, MethodCall>()

    @JvmField
    val defaultService: Lazy<BuiltInService> = lazy {
        Proxy.newProxyInstance(BuiltInService::class.java.classLoader, arrayOf(BuiltInService::class.java),
            ServiceInvocationHandler(this, "")) as BuiltInService
    }

    /**
     * An unregistered interface gets an empty code and version -1.
     */
    fun configOf(service: Class<*>): Pair<String, Int> = registrations[service] ?: Pair("", -1)

    /** A method's call adapter and query parts, read once. */
    fun methodCall(method: Method, configCode: String): MethodCall = methods.getOrPut(method) {
        // Each parameter's annotations map to a setter, or to null when it has no recognised
        // annotation.
        MethodCall(controller.createCallAdapter(method.genericReturnType, method.annotations),
            app.config2.MethodParams(configCode, method.parameterAnnotations.map { ParamSetters.of(it) }.toTypedArray()))
    }

    class MethodCall(val adapter: core.CallAdapter<*, *>, val params: app.config2.MethodParams)
}

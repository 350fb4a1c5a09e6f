/*
 * Pass-through logging step: it reads the chain's request, logs its className and action through
 * Logger2.d under the tag RouterInterceptor, and proceeds.
 */
package interceptor

import app.icons.Logger2
import prinodor.Interceptor

/**
 * The app's chain interceptor for the router: logs each routed request through Logger2 and passes
 * it on.
 */
class RouterInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain) {
        val request = chain.request()
        Logger2.d("RouterInterceptor", "route ${request.className} action ${request.action}")
        chain.proceed()
    }
}

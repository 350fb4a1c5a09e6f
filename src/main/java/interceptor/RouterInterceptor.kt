package interceptor

import app.icons.Logger2
import core.RouteTask
import prinodor.Interceptor

/**
 * The app's chain interceptor for the router: logs each routed request through Logger2.
 */
class RouterInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain) {
        val request = (chain as? RouteTask)?.request ?: return
        Logger2.d("RouterInterceptor", "route ${request.className} action ${request.action}")
    }
}

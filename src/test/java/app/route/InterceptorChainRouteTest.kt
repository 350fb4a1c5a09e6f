/*
 * Drives the router end to end. Handlers and providers are registered by name and reached through
 * a RealCall, either run synchronously or queued on the dispatcher, and also through the
 * RemoteTransfer binder stub and proxy. Echo returns the request action as its message along with
 * the request extras, the provider always answers "provided", and both broken entries throw. An
 * unknown name yields FAILURE. A throwing provider yields ERROR on a synchronous call, and a
 * throwing handler yields exactly one FAILURE on a queued call.
 */
package app.route

import android.os.Bundle
import com.oplus.viewtalk.MainApplication
import com.oplus.viewtalk.awaitStart
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import net.eltaria.RealCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InterceptorChainRouteTest {
    /**
     * The router is a shared instance, so the registrations below stay in place across tests.
     */
    private val router = Prinodor.getInstance()
    /**
     * Async responses land here; next waits up to 10 s for each.
     */
    private val results = ArrayBlockingQueue<RouteResponse>(4)

    init {
        // Waits for the application to finish starting before touching the router's registry.
        awaitStart(RuntimeEnvironment.getApplication() as MainApplication)
        router.registry.routeHandlers["b.echo"] = RouteHandler { RouteResponse(RouteResponse.SUCCESS, it.action, it.extras) }
        router.registry.providers["b.provider"] = RouteHandler { RouteResponse(RouteResponse.SUCCESS, "provided", null) }
        router.registry.routeHandlers["b.fail"] = RouteHandler { throw IllegalStateException("broken") }
        router.registry.providers["b.badprovider"] = RouteHandler { throw IllegalStateException("broken") }
    }

    /**
     * Every call sends action "ping" with extra n = 3, which echo hands back.
     */
    private fun call(name: String) = RealCall(router.dispatcher, RouteRequest(name, "ping", Bundle().apply { putInt("n", 3) }))

    /**
     * Runs the call on this thread into a ResultHolder and reads its result straight away.
     */
    private fun sync(name: String) = RealCall.ResultHolder().also { call(name).enqueue(it, false) }.result

    /**
     * Wraps the call as an AsyncCall whose callback queues the response, and hands it to the
     * dispatcher.
     */
    private fun enqueue(name: String) = router.dispatcher.onCallFinished(call(name).AsyncCall { results.add(it) }, false)

    /**
     * Throws NullPointerException when nothing arrives within 10 s, so a lost response fails the
     * test instead of hanging it.
     */
    private fun next() = results.poll(10, TimeUnit.SECONDS)!!

    @Test
    fun routesComponentsAndProvidersSyncAndAsync() {
        assertEquals(3, sync("b.echo")!!.extras.getInt("n"))
        assertEquals("provided", sync("b.provider")!!.message)
        assertEquals(RouteResponse.FAILURE, sync("b.none")!!.code)
        enqueue("b.echo")
        assertEquals("ping", next().message)
        enqueue("b.provider")
        assertEquals("provided", next().message)
        enqueue("b.none")
        assertEquals(RouteResponse.FAILURE, next().code)
    }

    @Test
    fun routesOverBinderThroughStubAndProxy() {
        // The proxy is given the server object directly as its binder, so requests and responses
        // are marshalled in process without a bound service.
        val proxy = RemoteTransfer.Stub.Proxy(RemoteTransferServer())
        val request = RouteRequest("b.echo", "ping", Bundle().apply { putInt("n", 5) })
        assertEquals(5, proxy.route(request).extras.getInt("n"))
        proxy.routeAsync(request, object : TransferCallback.CallbackStub() {
            override fun onTransferResult(response: RouteResponse) {
                results.add(response)
            }
        })
        assertEquals("ping", next().message)
    }

    @Test
    fun routeAsyncSendsAnyCallbackAsItsBinder() {
        val stub = object : TransferCallback.CallbackStub() {
            override fun onTransferResult(response: RouteResponse) {
                results.add(response)
            }
        }
        val request = RouteRequest("b.echo", "ping", Bundle())
        // The callback's proxy is passed instead of the stub, and the response still arrives, so
        // routeAsync sends whatever binder the callback gives.
        RemoteTransfer.Stub.Proxy(RemoteTransferServer()).routeAsync(request, TransferCallback.CallbackStub.CallbackProxy(stub))
        assertEquals("ping", next().message)
    }

    @Test
    fun failingHandlerCallEndsAfterOneFailure() {
        assertEquals(RouteResponse.ERROR, sync("b.badprovider")!!.code)
        enqueue("b.fail")
        assertEquals(RouteResponse.FAILURE, next().code)
        val end = System.currentTimeMillis() + 10_000
        // Reads both queues under the dispatcher's lock until neither holds a call, for at most 10
        // s.
        while (synchronized(router.dispatcher) { router.dispatcher.runningCalls.size + router.dispatcher.pendingCalls.size } > 0) {
            assertTrue(System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
        // An extra 100 ms for any late second response to arrive before checking that none did.
        Thread.sleep(100)
        assertTrue(results.isEmpty())
    }
}

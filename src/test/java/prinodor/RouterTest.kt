/*
 * Exercises the request router both in-process and through binder-style proxies. Two handlers are
 * registered with the shared router: one echoes its request and one throws. Sync and queued calls
 * must pass through the interceptors, map unknown names to NOT_FOUND and failures to ERROR, and
 * report each queued result exactly once. Results from queued calls reach the test through a small
 * blocking queue. The dump output must show the router's state and its registered handlers.
 */
package prinodor

import android.os.Bundle
import com.oplus.viewtalk.MainApplication
import com.oplus.viewtalk.awaitStart
import dispatch.DispatcherProvider
import dispatch.TransferRegistry
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import transfer.RemoteTransfer
import transfer.TransferController

@RunWith(RobolectricTestRunner::class)
class RouterTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    /**
     * Async callbacks run on other threads and hand their results to the test through this queue.
     */
    private val results = ArrayBlockingQueue<RouteResponse>(4)

    /**
     * Runs for each test instance. It waits for the app to start, then registers both handlers
     * again with the shared router.
     */
    init {
        awaitStart(app)
        Prinodor.register(object : RouteHandler {
            override fun getName() = "test.echo"
            // Returns the action as the message and the extras as the data, so ping with n = 7
            // comes back as message ping with n 7.
            override fun handle(request: RouteRequest) =
                RouteResponse(RouteResponse.SUCCESS, request.action, request.extras)
        })
        Prinodor.register(object : RouteHandler {
            override fun getName() = "test.fail"
            override fun handle(request: RouteRequest): RouteResponse = throw IllegalStateException("broken")
        })
    }

    private fun request(name: String) = RouteRequest(name, "ping", Bundle().apply { putInt("n", 7) })

    /**
     * Waits up to ten seconds. On a timeout poll returns null, and !! fails the test.
     */
    private fun next() = results.poll(10, TimeUnit.SECONDS)!!

    @Test
    fun routesInProcessThroughInterceptorsSyncAndAsync() {
        val seen = mutableListOf<String>()
        // Records each request's class name, then lets the chain continue.
        val recorder = Interceptor { chain -> seen.add(chain.request().className); chain.proceed() }
        Prinodor.getInstance().interceptors.add(recorder)
        try {
            val sync = Prinodor.createRequest(request("test.echo")).execute()
            assertEquals(RouteResponse.SUCCESS, sync.code)
            assertEquals("ping", sync.message)
            assertEquals(7, sync.data.getInt("n"))
            Prinodor.createRequest(request("test.echo")).enqueue { results.add(it) }
            assertEquals(7, next().data.getInt("n"))
            assertEquals(RouteResponse.NOT_FOUND, Prinodor.createRequest(request("test.none")).execute().code)
            Prinodor.createRequest(request("test.none")).enqueue { results.add(it) }
            assertEquals(RouteResponse.NOT_FOUND, next().code)
            // Every call, sync or queued, found or not, passes through the interceptors once, in
            // the order the calls were made.
            assertEquals(listOf("test.echo", "test.echo", "test.none", "test.none"), seen)
        } finally {
            // The router is shared, so the recorder is removed to keep it out of other tests.
            Prinodor.getInstance().interceptors.remove(recorder)
        }
    }

    @Test
    fun failingHandlerGivesErrorAndItsJobEnds() {
        assertEquals(RouteResponse.ERROR, Prinodor.createRequest(request("test.fail")).execute().code)
        Prinodor.createRequest(request("test.fail")).enqueue { results.add(it) }
        assertEquals(RouteResponse.ERROR, next().code)
        val dispatcher = Prinodor.getInstance().dispatcher
        val end = System.currentTimeMillis() + 10_000
        // Reads the running and pending counts under the dispatcher's own lock, polling until both
        // are zero and failing after ten seconds.
        while (synchronized(dispatcher) { dispatcher.running.size + dispatcher.pending.size } > 0) {
            assertTrue(System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
        // After a short pause the queue must still be empty, which shows the failing queued call
        // reported only once.
        Thread.sleep(100)
        assertTrue(results.isEmpty())
    }

    @Test
    fun routesOverBinderFoundThroughDispatcherProvider() {
        // Creates the provider under its authority so that the default policy can find binders
        // through it.
        Robolectric.buildContentProvider(DispatcherProvider::class.java).create(DispatcherProvider.AUTHORITY)
        val server = RemoteTransfer()
        TransferRegistry.getInstance().transfers["test.remote"] = server
        val policy = Prinodor.defaultPolicy as TransferController
        assertSame(server, policy.findBinder("test.remote"))
        TransferRegistry.getInstance().transfers.remove("test.remote")
        // The same server still comes back after it leaves the registry, so the policy keeps a
        // binder once it has found it.
        assertSame(server, policy.findBinder("test.remote"))
        assertEquals(null, policy.findBinder("test.absent"))

        // The proxy wraps the local server, so route and routeAsync go through the stub's call
        // path.
        val proxy = IRemoteTransfer.RemoteTransferStub.RemoteTransferProxy(server)
        val sync = proxy.route(request("test.echo"))
        assertEquals(7, sync.data.getInt("n"))
        assertEquals(RouteResponse.NOT_FOUND, proxy.route(request("test.none")).code)
        proxy.routeAsync(request("test.echo"), object : ITransferCallback.TransferCallbackStub() {
            override fun onResult(result: RouteResponse) {
                results.add(result)
            }
        })
        assertEquals("ping", next().message)
    }

    @Test
    fun routeAsyncTakesAnyCallback() {
        val proxy = IRemoteTransfer.RemoteTransferStub.RemoteTransferProxy(RemoteTransfer())
        val callback = object : ITransferCallback.TransferCallbackStub() {
            override fun onResult(result: RouteResponse) {
                results.add(result)
            }
        }
        // Wrapping the callback in its own proxy shows that routeAsync accepts any callback
        // implementation, not only a local stub.
        proxy.routeAsync(request("test.echo"), ITransferCallback.TransferCallbackStub.TransferCallbackProxy(callback))
        assertEquals("ping", next().message)
    }

    @Test
    fun dumperWritesRouterState() {
        val out = StringWriter()
        // Dumps through the service registered under this name, passing no file descriptor and an
        // empty argument array.
        Prinodor.getInstance().services["oplus_prinodor"]!!.dump(null, PrintWriter(out, true), arrayOf())
        assertTrue(out.toString(), out.toString().contains("Prinodor initialized=true"))
        assertTrue(out.toString().contains("test.echo"))
        // Expects the dispatcher to report no running and no pending jobs at dump time.
        assertTrue(out.toString().contains("running=0 pending=0"))
    }
}

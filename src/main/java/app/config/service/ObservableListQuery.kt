/*
 * execute returns a deferred Observable instead of querying at once. Its first function merges
 * subscribe-time parameters into the query and runs it; its second blocks until the config's trace
 * settles.
 */
package app.config.service

import app.config2.EntityQueryParams
import androidx.emoji2.text.k_2
import async.Observable
import cloudconfig.CloudConfigManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The query of a method returning an Observable: it runs when subscribed, with the params added then. */
class ObservableListQuery(private val manager: CloudConfigManager, name: String) : ObservableQuery<Any?>(manager, name) {
    override fun <R> execute(queryParams: EntityQueryParams, adapter: ConfigResultTransform): R =
        Observable({ params ->
            if (params.isNotEmpty()) {
                (queryParams.queryMap ?: mutableMapOf<String, String>().also { queryParams.queryMap = it }).putAll(params)
            }
            query<Any?>(queryParams, adapter)
        }, ::awaitFetched) as R

    /**
     * Waits until the config has data, or its download has failed or left it none; 30 s at most. The
     * start's abort (-4) of a check made before this config was traced does not count once a check
     * has gone out since: that one covers it.
     */
    private fun awaitFetched() {
        val trace = manager.getConfigTrace(name)
        val fetched = CountDownLatch(1)
        val check = { state: Int ->
            val failed = state == 200 && (trace.step != -4 || manager.lastCheckTime == 0L)
            if (k_2.q(state) || k_2.s(state) || failed) fetched.countDown()
        }
        val listener: (String, Int) -> Unit = { _, state -> check(state) }
        trace.addStateListener(listener)
        // Checking after registering means a state reached earlier is caught, and one reached in
        // between is heard by the listener.
        check(trace.state)
        fetched.await(30, TimeUnit.SECONDS)
        // Runs after success or timeout alike, since the await result is not checked.
        trace.stateListeners.remove(listener)
    }
}

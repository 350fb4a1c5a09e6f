/*
 * Builds a deferred query. Every subscribe runs source with the params gathered so far, on the
 * chosen executor or inline on the calling thread. Failures in awaitFetched or source go to
 * onError and skip onNext.
 */
package async

import java.util.concurrent.Executor

/**
 * A query result computed when subscribed: withParams adds query keys, subscribeOn picks the
 * executor it runs on (the caller's thread by default). awaitFetched blocks until the queried config
 * has been fetched.
 */
class Observable<T>(private val source: (Map<String, String>) -> T, private val awaitFetched: () -> Unit = {}) {
    private val params = LinkedHashMap<String, String>()
    private var executor: Executor? = null

    fun withParams(params: Map<String, String>) = apply { this.params.putAll(params) }

    fun subscribeOn(executor: Executor) = apply { this.executor = executor }

    // The default onError rethrows, so without a handler the failure escapes the runnable: to the
    // caller when run inline, otherwise to the executor.
    fun subscribe(onNext: (T) -> Unit, onError: (Throwable) -> Unit = { throw it }, untilFetched: Boolean = false) {
        val run = Runnable {
            val result = try {
                if (untilFetched) awaitFetched()
                source(params)
            } catch (e: Throwable) {
                onError(e)
                return@Runnable
            }
            // onNext runs outside the try, so an exception it throws never reaches onError.
            onNext(result)
        }
        executor?.execute(run) ?: run.run()
    }

    /** Subscribes the subscriber's handlers; with untilFetched set (GlobalUrlUtil's) the query first waits for its config. */
    fun subscribe(subscriber: observable.CallbackSubscriber<T>, untilFetched: Boolean) =
        subscribe(subscriber.onSuccess, subscriber.onError, untilFetched)
}

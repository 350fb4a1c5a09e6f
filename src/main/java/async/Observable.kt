package async

import java.util.concurrent.Executor

/**
 * A query result computed when subscribed: withParams adds query keys, subscribeOn picks the
 * executor it runs on (the caller's thread by default).
 */
class Observable<T>(private val source: (Map<String, String>) -> T) {
    private val params = LinkedHashMap<String, String>()
    private var executor: Executor? = null

    fun withParams(params: Map<String, String>) = apply { this.params.putAll(params) }

    fun subscribeOn(executor: Executor) = apply { this.executor = executor }

    fun subscribe(onNext: (T) -> Unit, onError: (Throwable) -> Unit = { throw it }) {
        val run = Runnable {
            val result = try {
                source(params)
            } catch (e: Throwable) {
                onError(e)
                return@Runnable
            }
            onNext(result)
        }
        executor?.execute(run) ?: run.run()
    }

    /** Subscribes the subscriber's handlers; the SDK's flag (true from GlobalUrlUtil) is not read. */
    fun subscribe(subscriber: observable.CallbackSubscriber<T>, @Suppress("UNUSED_PARAMETER") flag: Boolean) =
        subscribe(subscriber.onSuccess, subscriber.onError)
}

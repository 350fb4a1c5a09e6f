/*
 * Routes work onto TaskRunner's shared instance. ioScheduler wraps each Runnable in a Callable so
 * it can be submitted, and execute passes a Callable straight through. CallbackSubscriber only
 * pairs a success handler with an error handler.
 */
package observable

import executor.TaskRunner
import java.util.concurrent.Callable
import java.util.concurrent.Executor

/** The engine's task pool: background work, and the executor queries are subscribed on. */
object Schedulers {
    val ioScheduler = Executor { task -> TaskRunner.Holder.INSTANCE.execute(Callable { task.run() }) }

    fun execute(task: Callable<*>) {
        TaskRunner.Holder.INSTANCE.execute(task)
    }
}

/** A query's result and error handlers. */
class CallbackSubscriber<T>(val onSuccess: (T) -> Unit, val onError: (Throwable) -> Unit)

/*
 * Builds a coroutine dispatcher on the main looper from an asynchronous Handler that is obtained
 * through reflection. If that handler cannot be built, the dispatcher stays null.
 */
package app.mainthread

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

@Volatile
private var choreographer: Choreographer? = null

/**
 * runCatching turns any failure, such as Handler.createAsync being absent below API 28, into a
 * null dispatcher.
 */
private val mainDispatcher: HandlerDispatcher? = runCatching {
    createAsyncHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
}.getOrNull()

fun createAsyncHandler(looper: Looper, async: Boolean): Handler {
    if (async) {
        // createAsync is static, so it is invoked with a null receiver; messages on an async
        // handler are not held back by sync barriers.
        val asyncHandler = Handler::class.java.getDeclaredMethod(
            "createAsync",
            Looper::class.java
        ).invoke(null, looper)
        return asyncHandler as Handler
    }

    return Handler(looper)
}

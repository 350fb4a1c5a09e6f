package app.mainthread

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

import app.mainthread.b_2
import app.mainthread.c_2

@Volatile
private var choreographer: Choreographer? = null

/**
 * Any exception while building leaves this null instead of failing initialisation.
 */
private val mainDispatcher: c_2? = runCatching {
    b_2(createAsyncHandler(Looper.getMainLooper(), true), null, false)
}.getOrNull()

fun createAsyncHandler(looper: Looper, async: Boolean): Handler {
    if (async) {
        val asyncHandler = Handler::class.java.getDeclaredMethod(
            "createAsync",
            Looper::class.java
        ).invoke(null, looper)
        // Reflection failures propagate to the caller.
        return asyncHandler as Handler
    }

    return Handler(looper)
}

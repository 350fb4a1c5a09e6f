/*
 * Per-request outcome: compareAndSet lets exactly one finish call win, and host is volatile so
 * other threads see the winner's value.
 */
package areainfo

/** The outcome of one host request, shared by its success and error handlers: the first to finish answers. */
class HostResult {
    @Volatile
    var host: String? = null

    private val done = java.util.concurrent.atomic.AtomicBoolean(false)

    /** True for the first caller only. */
    fun finish(): Boolean = done.compareAndSet(false, true)
}

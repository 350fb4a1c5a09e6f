/*
 * currentRequestId locks on the object, so code that writes mCache has to lock it too. An empty
 * list gives an empty id.
 */
package app.icons

/**
 * The latest cropped screenshot as (Base64 image, HMAC hash); the hash is the id of the current
 * recognition request, so a result for an older image is not spoken.
 */
object ScreenshotRequester {
    @JvmField
    val mCache = ArrayList<Pair<String, String>>()

    fun currentRequestId(): String = synchronized(this) { mCache.lastOrNull()?.second.orEmpty() }
}

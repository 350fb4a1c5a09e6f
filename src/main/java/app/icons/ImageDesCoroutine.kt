/*
 * Produces description strings for an image: it asks the remote repository on IO when the network
 * is up, and falls back to native labeling of the bitmap.
 */
package app.icons

import android.content.Context
import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import ocr.OcrAipRepository

suspend fun getImageDes(context: Context, imagePath: String, bitmap: Bitmap): List<String>? {
    var labels:  List<String>? = null

    if (!NetworkUtil.isNetworkAvailable(context)) {
        Logger2.log("ParseImageLabelsUtil", "getImageDes network error")
    } else {
        val repository = OcrAipRepository.getInstance()
        val coroutine: suspend CoroutineScope.() -> List<String>? = { repository?.getImageDescription(imagePath) }
        labels = withContext(Dispatchers.IO, coroutine)
    }

    // A null result, which includes a missing repository, or an empty list triggers the native
    // fallback.
    if (labels.isNullOrEmpty()) {
        Logger2.log("ParseImageLabelsUtil", "getImageDes parse label by native")
        labels = withContext(Dispatchers.IO, { getNativeLabelStrList(context, bitmap) })
    }
    return labels
}

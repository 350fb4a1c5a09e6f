/*
 * Produces scored image labels as triples, taken from the remote repository on IO when the network
 * is up. When the network is down or that call yields nothing, they come from native labeling of
 * the bitmap.
 */
package app.icons

import android.content.Context
import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import ocr.OcrAipRepository

suspend fun getImageLabels(context: Context, imagePath: String, bitmap: Bitmap): List<Triple<Double, String, Int>> {
    val labels = ArrayList<Triple<Double, String, Int>>()

    if (!NetworkUtil.isNetworkAvailable(context)) {
        Logger2.log("ParseImageLabelsUtil", "getImageLabels network error")
    } else {
        val repository = OcrAipRepository.getInstance()
        // A missing repository or a null label list becomes empty, which sends control to the
        // native fallback.
        val coroutine: suspend CoroutineScope.() -> List<Triple<Double, String, Int>> = { repository?.getImageLabel(imagePath).orEmpty() }
        labels.addAll(withContext(Dispatchers.IO, coroutine))
    }

    if (labels.isEmpty()) {
        Logger2.log("ParseImageLabelsUtil", "getImageLabels parse label by native")
        labels.addAll(withContext(Dispatchers.IO, { getNativeLabelTripleList(context, bitmap) }))
    }
    return labels
}

package app.icons

import android.content.Context
import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ocr.GetImageLabelContinuation
import ocr.OcrAipRepository

/**
 * Always returns a list, possibly empty. Remote labels are tried first when online.
 */
suspend fun getImageLabels(context: Context, imagePath: String, bitmap: Bitmap): List<Any> {
    val labels = ArrayList<Any>()

    if (!NetworkUtils.isNetworkAvailable(context)) {
        Logger2.log("ParseImageLabelsUtil", "getImageLabels network error")
    } else {
        val repository = OcrAipRepository.getInstance()
        val coroutine = GetImageLabelContinuation(imagePath, repository, null)
        labels.addAll(withContext(Dispatchers.IO, coroutine))
    }

    // The native fallback runs when offline or when the remote call added no labels.
    if (labels.isEmpty()) {
        Logger2.log("ParseImageLabelsUtil", "getImageLabels parse label by native")
        labels.addAll(withContext(Dispatchers.IO, NativeLabelTripleListCoroutine(context, bitmap, null)))
    }
    return labels
}

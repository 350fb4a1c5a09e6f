package app.icons

import android.content.Context
import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ocr.GetImageDescriptionContinuation
import ocr.OcrAipRepository

/**
 * Tries the remote description first when a network is available. It may still return null if the
 * native fallback yields null.
 */
suspend fun getImageDes(context: Context, imagePath: String, bitmap: Bitmap): List<Any>? {
    var labels:  List<Any>? = null

    if (!NetworkUtils.isNetworkAvailable(context)) {
        Logger2.log("ParseImageLabelsUtil", "getImageDes network error")
    } else {
        val repository = OcrAipRepository.getInstance()
        val coroutine = GetImageDescriptionContinuation(imagePath, repository, null)
        labels = withContext(Dispatchers.IO, coroutine)
    }

    // Native labelling runs when offline or when the remote result is null or empty.
    if (labels.isNullOrEmpty()) {
        Logger2.log("ParseImageLabelsUtil", "getImageDes parse label by native")
        labels = withContext(Dispatchers.IO, NativeLabelStrListCoroutine(context, bitmap, null))
    }
    return labels
}

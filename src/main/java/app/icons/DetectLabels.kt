/*
 * Runs an on-device classifier over one bitmap. The model files are copied from the assets to a
 * folder under filesDir, and their paths are passed to a new CvImageClassify. The handle is
 * released after a single classification.
 */
package app.icons

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.cv.imageapi.CvImageClassify
import com.cv.imageapi.model.CvClassifyLabel
import java.io.File

private const val TAG = "DetectLabels"

/** Model files bundled under assets/computervision_photos: classify (gallery), hand, object. */
private val MODEL_FILES = listOf("classify.model", "hand.model", "object.model")

/**
 * On-device labels of the bitmap by the vendor classifier, its model files copied to disk first.
 * Null when a model file can't be copied, the handle can't be made, or the native library is missing.
 */
fun detectLabels(context: Context, bitmap: Bitmap): Array<CvClassifyLabel>? {
    val dir = File(context.filesDir, "computervision_photos").path
    // The return inside map leaves detectLabels with null at the first model whose path can't be
    // made. The paths keep the order of MODEL_FILES, which is the order the constructor takes them
    // in.
    val paths = MODEL_FILES.map { AssetFileUtil.getFilePath(context.assets, dir, it) ?: return null }
    return try {
        val classify = CvImageClassify(paths[0], paths[1], paths[2])
        try {
            classify.cvClassify(bitmap)
        } finally {
            // finally releases the handle even when cvClassify throws. Any exception other than a
            // LinkageError still reaches the caller.
            classify.release()
        }
    } catch (e: LinkageError) {
        // UnsatisfiedLinkError on the first load of the library, NoClassDefFoundError after it
        Log.e(TAG, "detectLabels native library missing: $e")
        null
    }
}

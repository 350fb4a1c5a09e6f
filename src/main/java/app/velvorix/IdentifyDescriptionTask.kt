/*
 * Builds the spoken text for one recognised image and returns it paired with the caller's request
 * id. The device language and the region value choose which describer runs: LocalDescribeTask when
 * the language contains "zh" and the region is "CN", otherwise RemoteDescribeTask.
 * PreloadLabelTask runs alongside it only when OCR is requested. All of these run as children of
 * one coroutineScope, so run() returns only after every started task finishes, and a failure in
 * any of them fails the whole call. The label part and the OCR part are each wrapped in their own
 * string resource and joined with a space.
 */
package app.velvorix

import android.graphics.Bitmap
import androidx.emoji2.text.k_2
import app.icons.GlobalUrlUtil
import app.icons.Logger2
import app.icons.getImageDes
import app.icons.getImageLabels
import com.oplus.viewtalk.MainApplication
import com.oplus.viewtalk.R
import com.oplus.viewtalk.velvorix.VelvoRixService
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import ocr.OcrAipRepository

class IdentifyDescriptionTask(
    private val withOcr: Boolean,
    private val requestId: String,
    private val service: VelvoRixService,
    private val bitmap: Bitmap,
    private val imagePath: String
) {
    /**
     * Only one of labelDescribe and imageLabels is ever started, so exactly one of imageDesArr and
     * labelDescribeArr can be non-null after the awaits.
     */
    suspend fun run(): Pair<String, String?> = coroutineScope {
        val imageDesArr: List<Triple<*, String?, Int>>?
        var labelDescribeArr: List<String?>? = null
        var preloadLabeArr: List<String?>? = null;
        val language = MainApplication.getAppContext().resources.configuration.locale.language
        val pipelineRegion = GlobalUrlUtil.hostKey
        val region = k_2.i("ro.oplus.pipeline.region")
        val isCnRegion = (region == "CN")
        // Example: language "zh" with region "CN" takes the local path. Language "zh" with any
        // other region, or "en" with "CN", takes the remote path.
        val doSpecificDescription = (language.contains("zh") && isCnRegion)
        Logger2.log("ImageLabelUtils", "isSupportImageDes language :" + language + " isCN :" + isCnRegion)
        val labelDescribe: Deferred<List<String?>?>?
        val imageLabels: Deferred<List<Triple<*, String?, Int>>?>?
        val preloadLabel: Deferred<List<String?>?>?

        if (doSpecificDescription) {
            labelDescribe =
                async { LocalDescribeTask(service, bitmap, imagePath).run() }
            imageLabels = null
        } else {
            labelDescribe = null
            imageLabels =
                async { RemoteDescribeTask(service, bitmap, imagePath).run() }
        }

        // The OCR task starts before any await, so it overlaps with the describer instead of
        // running after it.
        if (withOcr) {
            preloadLabel =
                async { PreloadLabelTask(imagePath).run() }
        } else {
            preloadLabel = null
        }
        // Each await is skipped through ?. when its task was not started, which leaves that result
        // null.
        imageDesArr = imageLabels?.await()
        labelDescribeArr = labelDescribe?.await()
        preloadLabeArr = preloadLabel?.await()

        var finalLabel: String? = null
        // Remote triples are tried first. Local strings are used only when the remote list is null
        // or empty.
        if (!imageDesArr.isNullOrEmpty()) {
            val sb = StringBuilder()
            for ((index, label) in imageDesArr.withIndex()) {
                // id为-1时直接使用文本，大于0时按资源名查找字符串
                val displayText: String? = when {
                    label.third == -1 -> label.second
                    label.third > 0 -> {
                        // Example: a third value of 5 looks up the string resource named
                        // image_label_5. If no such resource exists, getIdentifier returns 0 and
                        // the entry is skipped.
                        val resId = MainApplication.getAppContext().resources.getIdentifier(
                            "image_label_${label.third}",
                            "string",
                            MainApplication.getAppContext().packageName
                        )
                        if (resId > 0) {
                            MainApplication.getAppContext().getString(resId)
                        } else null
                    }

                    else -> null
                }
                if (!displayText.isNullOrEmpty()) {
                    // The space depends on the list position, not on whether sb already holds
                    // text.
                    if (index != 0) sb.append(" ")
                    sb.append(displayText)
                }
            }
            if (sb.isNotEmpty()) {
                // sb is empty when every entry produced null or empty text. finalLabel then stays
                // null, and the OCR text alone may become the result.
                finalLabel = MainApplication.getAppContext().getString(R.string.tips_label_broadcast,sb.toString())
            }
        } else if (!labelDescribeArr.isNullOrEmpty()) {
            val sb = StringBuilder()
            for ((index, str) in labelDescribeArr.withIndex()) {
                if (!str.isNullOrEmpty()) {
                    if (index != 0) {
                        sb.append(" ")
                    }
                    sb.append(str)
                }
            }
            if (sb.isNotEmpty()) {
                finalLabel = MainApplication.getAppContext().getString(R.string.tips_label_broadcast,sb.toString())
            }
        }


        // The OCR list is formatted with List.toString, so a list of "a" and "b" is inserted as
        // "[a, b]".
        if (!preloadLabeArr.isNullOrEmpty()) {
            val ocrText = MainApplication.getAppContext().getString(R.string.tips_ocr_broadcast,preloadLabeArr.toString())
            if (!finalLabel.isNullOrEmpty()) {
                finalLabel += " " + ocrText
            } else {
                finalLabel = ocrText
            }
        }
        val recognizedText: String? = finalLabel
        // recognizedText is null when neither source produced text. The caller relies on that to
        // report a failed recognition.
        Pair(requestId, recognizedText)
    }

    /**
     * Runs getImageDes on the IO dispatcher so the caller's coroutine is not blocked.
     */
    class LocalDescribeTask(
        private val service: VelvoRixService,
        private val bitmap: Bitmap,
        private val imagePath: String
    ) {
        suspend fun run(): List<String>? = withContext(Dispatchers.IO) {
            return@withContext getImageDes(service, imagePath, bitmap)
        }
    }

    /**
     * Runs getImageLabels on the IO dispatcher. Each triple carries an optional text and an int
     * that selects how that text is resolved.
     */
    class RemoteDescribeTask(
        private val service: VelvoRixService,
        private val bitmap: Bitmap,
        private val imagePath: String
    ) {
        suspend fun run(): List<Triple<*, String?, Int>>? = withContext(Dispatchers.IO) {
            return@withContext getImageLabels(service, imagePath, bitmap)
        }
    }

    /**
     * Returns null when OcrAipRepository.getInstance() returns null, and no OCR text is added.
     */
    class PreloadLabelTask(
        private val imagePath: String
    ) {
        suspend fun run(): List<String>? = withContext(Dispatchers.IO) {
            return@withContext OcrAipRepository.getInstance()?.getImageText(imagePath)
        }
    }

}

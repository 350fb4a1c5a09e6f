/*
 * Runs label detection on a bitmap and returns the names of labels with a positive score, in
 * detector order. Each label is logged first. A null detection result gives an empty list.
 */
package app.icons

import android.content.Context
import android.graphics.Bitmap

import com.cv.imageapi.model.CvClassifyLabel

suspend fun getNativeLabelStrList(
    context: Context,
    bitmap: Bitmap
): List<String> {
    val list = ArrayList<String>()
    val labels: Array<CvClassifyLabel>? = detectLabels(
        context = context,
        bitmap = bitmap
    )
    if (labels != null) {
        for (label in labels) {
            LogUtil.d("ParseImageLabelsUtil", "getNativeLabelStrList : $label")
            if (label.mScore > 0.0f) {
                list.add(label.mLabel)
            }
        }
    }
    return list
}

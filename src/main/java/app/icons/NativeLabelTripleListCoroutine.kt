/*
 * Runs label detection on a bitmap and returns a triple for each label with a positive score. Each
 * triple holds the score as a Double, the label name and a fixed -1. Labels keep detector order,
 * each is logged, and a null result gives an empty list.
 */
package app.icons

import android.content.Context
import android.graphics.Bitmap

import com.cv.imageapi.model.CvClassifyLabel

suspend fun getNativeLabelTripleList(
    context: Context,
    bitmap: Bitmap
): List<Triple<Double, String, Int>> {
    val list = ArrayList<Triple<Double, String, Int>>()
    val labels: Array<CvClassifyLabel>? = detectLabels(
        context = context,
        bitmap = bitmap
    )
    if (labels != null) {
        for (label in labels) {
            LogUtil.d("ParseImageLabelsUtil", "getNativeLabelTripleList : $label")
            val score = label.mScore.toDouble()
            if (score > 0.0) {
                // The third value is always -1 here.
                list.add(Triple(score, label.mLabel, -1))
            }
        }
    }
    return list
}

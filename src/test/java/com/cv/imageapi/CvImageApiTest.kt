/*
 * Exercises the image API's classify, quality and near-duplicate calls on tiny synthetic bitmaps.
 * Every input is an 8x8 solid or checkerboard bitmap, so each expected label and score depends
 * only on pixel colours. The model path is an empty temp file that exists. Appending a suffix to
 * it gives a path that does not exist, which the constructors must handle.
 */
package com.cv.imageapi

import android.graphics.Bitmap
import android.graphics.Color
import com.cv.imageapi.model.CvFeatureInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CvImageApiTest {
    /**
     * Created once per test instance and deleted when the JVM exits. Only the file's existence
     * matters, since its contents are empty.
     */
    private val model = File.createTempFile("model", ".bin").apply { deleteOnExit() }.path

    private fun solid(color: Int) = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /**
     * Black wherever x + y is even, for example (0,0) and (1,1), and white elsewhere. This is the
     * most contrast an 8x8 image can hold, and the quality test expects it to score above 0.9.
     */
    private fun checkerboard() = solid(Color.WHITE).apply {
        for (y in 0 until 8) for (x in 0 until 8) if ((x + y) % 2 == 0) setPixel(x, y, Color.BLACK)
    }

    @Test
    fun classifyLabelsImagesByColourAndBrightness() {
        val classify = CvImageClassify(model, null, null)
        val red = classify.cvClassify(solid(Color.RED))!!
        // The RGB_565 copy checks that a config other than ARGB_8888 is accepted. The white labels
        // are compared as a set, so their order is left open.
        val white = classify.cvClassify(solid(Color.WHITE).copy(Bitmap.Config.RGB_565, false))!!
        assertEquals(listOf("red", "dark"), red.map { it.mLabel })
        assertEquals(setOf("white", "bright"), white.map { it.mLabel }.toSet())
        assertTrue(red.all { it.mScore > 0f })
        assertNull(classify.cvClassify(null))
        classify.release()
        // After release the handle is gone, so even a valid image gives null, just as a null image
        // does.
        assertNull(classify.cvClassify(solid(Color.RED)))
    }

    @Test
    fun missingModelLeavesNoHandle() {
        val classify = CvImageClassify(model + ".missing", null, null)
        assertEquals(0L, classify.mCvImageHandle)
        assertNull(classify.cvClassify(solid(Color.RED)))
    }

    @Test
    fun qualityScoresContrastAndRejectsNullOrRecycledImages() {
        val iqa = CvImageQualityAssessment(model)
        // A flat grey image has no contrast, so its score is 0 within float noise. Null and
        // recycled images both give -1.
        assertEquals(0f, iqa.cvGetScore(solid(Color.GRAY)), 1e-6f)
        assertTrue(iqa.cvGetScore(checkerboard()) > 0.9f)
        assertEquals(-1f, iqa.cvGetScore(null), 0f)
        assertEquals(-1f, iqa.cvGetScore(solid(Color.GRAY).apply { recycle() }), 0f)
    }

    @Test
    fun nearDupGroupsImagesWithCloseColourHistograms() {
        val nearDup = CvNearDup(model)
        // The second image differs from the first in 1 of its 64 pixels, so their colour
        // histograms stay close. The third image is all blue.
        val images = listOf(solid(Color.RED), solid(Color.RED).apply { setPixel(0, 0, Color.BLUE) }, solid(Color.BLUE))
        val info = CvFeatureInfo()
        info.featureList.addAll(nearDup.cvFeatureExtractor(images))
        // Tags pair with features by index, so a, b and c name the three images in order.
        info.tagList.addAll(listOf("a", "b", "c"))
        info.configType = 1
        // With configType 1 every group comes back, including the single c. With configType 0 only
        // groups with more than one member remain.
        assertEquals(listOf(listOf("a", "b"), listOf("c")), nearDup.cvNearDup(info))
        info.configType = 0
        assertEquals(listOf(listOf("a", "b")), nearDup.cvNearDup(info))
    }
}

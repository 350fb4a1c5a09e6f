/*
 * Tests the image labelling and description helpers and the asset copier. Offline, getImageLabels
 * and getImageDes use an on-device classifier that names a bitmap's colour and brightness. Online,
 * the test gateway answers first, and an empty gateway answer sends both helpers back to the
 * classifier. AssetFileUtil.getFilePath copies an asset into a directory only once and returns its
 * path, or null for a missing asset.
 */
package app.icons

import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import kotlinx.coroutines.runBlocking
import ocr.TestGateway
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageDescribersTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Solid 16 by 16 bitmaps give the classifier a single colour to report.
     */
    private val red = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
    private val white = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
    /**
     * The helpers take both the encoded bitmap and the bitmap itself.
     */
    private fun base64(bitmap: Bitmap) = BinaryUtils.bitmapToBase64(bitmap)

    /**
     * Clearing the active network makes the helpers treat the device as offline.
     */
    private fun offline() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    @Test
    fun offlineLabelsAndDescriptionComeFromTheOnDeviceClassifier() = runBlocking {
        offline()
        // Classifier labels carry -1 in their third component and a positive first component.
        assertEquals(listOf(Triple("red", -1, true), Triple("dark", -1, true)),
            getImageLabels(app, base64(red), red).map { Triple(it.second, it.third, it.first > 0) })
        assertEquals(setOf("white", "bright"), getImageDes(app, base64(white), white)!!.toSet())
    }

    @Test
    fun onlineTheGatewayAnswersFirstAndAnEmptyAnswerFallsBackToTheClassifier() = runBlocking {
        val gateway = TestGateway.hostIt()
        // Gateway labels carry the gateway's own value, 4, instead of -1.
        assertEquals(listOf("red" to 4), getImageLabels(app, base64(red), red).map { it.second to it.third })
        assertEquals(listOf("a 16x16 square image", "mostly white"), getImageDes(app, base64(white), white))
        val secret = gateway.secret
        // With the secret changed, the gateway's answer comes back empty and both helpers fall
        // back to the classifier. The original secret is put back in finally for the other tests.
        gateway.secret = "refused"
        try {
            assertEquals(listOf(-1, -1), getImageLabels(app, base64(red), red).map { it.third })
            assertEquals(setOf("red", "dark"), getImageDes(app, base64(red), red)!!.toSet())
        } finally {
            gateway.secret = secret
        }
    }

    @Test
    fun modelFileIsCopiedOnceAndAMissingAssetGivesNull() {
        val dir = File(app.filesDir, "models").path
        val path = AssetFileUtil.getFilePath(app.assets, dir, "hand.model")!!
        // Overwrites the copy, so the next call shows that the asset is not copied again.
        File(path).writeText("kept")
        assertEquals(path, AssetFileUtil.getFilePath(app.assets, dir, "hand.model"))
        assertEquals("kept", File(path).readText())
        assertNull(AssetFileUtil.getFilePath(app.assets, dir, "missing.model"))
        // The missing asset left no file behind; only the one copied model is in the directory.
        assertTrue(File(dir).list()!!.toList() == listOf("hand.model"))
    }
}

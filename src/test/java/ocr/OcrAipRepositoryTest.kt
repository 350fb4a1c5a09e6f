/*
 * Runs the OCR repository against the test gateway, using two generated bitmaps with known
 * geometry and colours. It checks text boxes, colour labels and descriptions for both images. A
 * wrong shared secret must give empty results, with one refusal counted per call. With the client,
 * key and host cleared, the results must be empty and no client may be built. The final test
 * checks the keyed hash over two algorithm ids and its argument checks.
 */
package ocr

import android.graphics.Bitmap
import android.graphics.Color
import app.icons.BinaryUtils
import app.icons.GlobalUrlUtil
import app.icons.SecretKeyHolder
import datastore.dataStore
import datastore.saveData
import kotlinx.coroutines.runBlocking
import lottie.fetch.AnimCache
import network.ApiService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OcrAipRepositoryTest {
    /** White page with two dark-blue text-like bars. */
    private fun page() = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.WHITE)
        // The first bar covers x 10..99 and y 10..17, a 90x8 block at 10,10. The second bar is a
        // 60x6 block at 10,30.
        for (y in 10 until 18) for (x in 10 until 100) setPixel(x, y, Color.rgb(20, 40, 200))
        for (y in 30 until 36) for (x in 10 until 70) setPixel(x, y, Color.rgb(20, 40, 200))
    }

    /** Red portrait with a green square. */
    private fun poster() = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.RED)
        // A 20x20 green square at 10,20 on a 40x80 red field.
        for (y in 20 until 40) for (x in 10 until 30) setPixel(x, y, Color.GREEN)
    }

    @Test
    fun textLabelsAndDescriptionOfTwoImagesFromTheGateway() = runBlocking {
        TestGateway.hostIt()
        val repository = OcrAipRepository.getInstance()!!
        val page = BinaryUtils.bitmapToBase64(page())
        val poster = BinaryUtils.bitmapToBase64(poster())

        assertEquals(listOf("blue text 90x8 at 10,10", "blue text 60x6 at 10,30"), repository.getImageText(page))
        assertEquals(listOf("green text 20x20 at 10,20"), repository.getImageText(poster))

        val pageLabels = repository.getImageLabel(page)
        // Each label is a Triple of score, colour name and an integer. Only the last two are
        // compared here, and the next line requires white to score higher than blue.
        assertEquals(listOf("white" to 2, "blue" to 9), pageLabels.map { it.second to it.third })
        assertTrue(pageLabels[0].first > pageLabels[1].first)
        assertEquals(listOf("red", "green"), repository.getImageLabel(poster).map { it.second })

        // A 120x60 bitmap is wider than tall and is called landscape, while 40x80 is called
        // portrait. The dominant colour and then the second colour follow.
        assertEquals(listOf("a 120x60 landscape image", "mostly white", "with blue"), repository.getImageDescription(page))
        assertEquals(listOf("a 40x80 portrait image", "mostly red", "with green"), repository.getImageDescription(poster))
    }

    @Test
    fun wrongSecretIsRefusedAndGivesEmptyResults() = runBlocking {
        val gateway = TestGateway.hostIt()
        val secret = gateway.secret
        // The gateway is shared for the whole JVM, so the finally block restores the secret, or
        // later tests would be refused too.
        gateway.secret = "not-the-app-secret"
        try {
            val refused = gateway.refused.get()
            val repository = OcrAipRepository.getInstance()!!
            val image = BinaryUtils.bitmapToBase64(poster())
            assertEquals(emptyList<String>(), repository.getImageText(image))
            assertEquals(emptyList<Triple<Double, String, Int>>(), repository.getImageLabel(image))
            assertEquals(null, repository.getImageDescription(image))
            // Each of the three calls adds exactly one refusal.
            assertEquals(refused + 3, gateway.refused.get())
        } finally {
            gateway.secret = secret
        }
    }

    @Test
    fun noHostGivesTheEmptyResultsWithoutARequest() = runBlocking {
        TestGateway.hostIt()
        val api = ApiService.getInstance()
        // Saves the shared client and the cached key so that the finally block can put both back.
        val (retrofit, host) = api.retrofit to SecretKeyHolder.cachedKey
        api.retrofit = null
        SecretKeyHolder.cachedKey = null
        RuntimeEnvironment.getApplication().dataStore.saveData(GlobalUrlUtil.hostKey, "")
        try {
            val image = BinaryUtils.bitmapToBase64(poster())
            assertEquals(emptyList<String>(), OcrAipRepository().getImageText(image))
            assertEquals(null, OcrAipRepository().getImageDescription(image))
            // The client is still null, which shows that none was built for the cleared host.
            assertEquals(null, api.retrofit)
        } finally {
            api.retrofit = retrofit
            SecretKeyHolder.cachedKey = host
            // Writes the gateway URL back over the cleared host for the tests that follow.
            TestGateway.hostIt()
        }
    }

    @Test
    fun signerGivesLowerCaseHexHmacOfTheIdsAlgorithm() {
        // RFC 4231 case 2 (SHA-256, id 4) and RFC 2104 (MD5, id 1)
        val data = "what do ya want for nothing?"
        assertEquals(
            "5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
            AnimCache(4, "Jefe").hash(data)
        )
        // The digest length follows the algorithm: 64 hex digits for a 32-byte result with id 4,
        // and 32 for a 16-byte result with id 1.
        assertEquals("750c783e6ab0b503eaa86e310a5db738", AnimCache(1, "Jefe").hash(data))
        // A null key and the unsupported id 7 are both rejected in the constructor.
        assertThrows(IllegalArgumentException::class.java) { AnimCache(4, null) }
        assertThrows(IllegalArgumentException::class.java) { AnimCache(7, "Jefe") }
    }
}

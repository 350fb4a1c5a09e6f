/*
 * Crops a screenshot to a target rectangle, records the crop in the shared screenshot cache and
 * runs recognition with a time limit. If text comes back for the request that is still current, it
 * is handed to the service for speech. The cutout is base64-encoded and hashed under a lock on
 * ScreenshotRequester, so the cache holds only this image's pair. A success or failure event is
 * tracked for every recognition attempt, whether or not text is spoken. RecognitionResultTask
 * reads the OCR setting and passes it to IdentifyDescriptionTask.
 */
package app.velvorix

import android.graphics.Bitmap
import android.graphics.Rect
import app.icons.BinaryUtils
import app.icons.Logger2
import app.icons.ScreenshotRequester
import app.icons.SecretKeyHolder
import app.settings.SettingsRepository
import app.tracking.ChattyEventTracker
import com.oplus.viewtalk.MainApplication
import com.oplus.viewtalk.velvorix.VelvoRixService
import datastore.readBooleanSync
import kotlinx.coroutines.withTimeoutOrNull
import lottie.fetch.AnimCache

class RecognizeAndBroadcastTask(
    private val bitmap: Bitmap,
    private val outRect: Rect,
    private val service: VelvoRixService
) {
    suspend fun run() {
        val cutout = try {
            val bW = bitmap.width;                              // 获取宽度
            val bH = bitmap.height;                              // 获取高度
            // The crop is inset 12 px on every side. Example: a rect of (100,200)-(300,400) gives
            // x=112, y=212, w=176, h=176.
            val x = outRect.left + 12;
            val y = outRect.top + 12;
            val w = outRect.width() - 24;
            val h = outRect.height() - 24;
            Logger2.log(
                "ImageUtils",
                "x:" + x + " y:" + y + " w:" + w + " h:" + h + " bW:" + bW + " bH:" + bH
            );

            // createBitmap throws IllegalArgumentException when the region falls outside the
            // bitmap or has a non-positive size, for example a rect 24 px wide or smaller. That
            // case yields null and nothing is recognised.
            Bitmap.createBitmap(bitmap, x, y, w, h);
        } catch (e: IllegalArgumentException) {
            Logger2.log("ImageUtils", "getTargetBitmap exception:" + e);
            null
        }
        if (cutout != null) {
            //bitmap2string并且计算hash值存入cache
            val imagePath = synchronized(ScreenshotRequester) {
                // The old entries are cleared before the new pair is added, so the cache keeps
                // only the latest cutout.
                if (ScreenshotRequester.mCache.isNotEmpty()) {
                    ScreenshotRequester.mCache.clear()
                }
                val imagePath = BinaryUtils.bitmapToBase64(cutout)
                val hash = AnimCache(1, SecretKeyHolder.secretKey).hash(imagePath)
                ScreenshotRequester.mCache.add(Pair(imagePath, hash))
                imagePath
            }

            // The id is read after the cache update. The same id is compared again when the result
            // arrives.
            val requestId = ScreenshotRequester.currentRequestId()
            //识图耗时长时直接放弃识图
            val recognizedTextRes = withTimeoutOrNull(5000) {
                RecognitionResultTask(service, imagePath, requestId, cutout).run()
            }
            val recognizedText = recognizedTextRes?.second
            val map = java.util.HashMap<String, String>()
            map["recognition_result"] = if (recognizedText != null) {
                "1"
            } else {
                "0"
            }
            ChattyEventTracker.track(
                MainApplication.getAppContext(),
                "11950001",
                "image_recognition_result",
                map
            )
            Logger2.log(
                "VelvoRixService",
                "recognizeAndBroadcast: recognized text = $recognizedText"
            )
            if (recognizedText != null) {
                // 检查结果的requestID与当前存储的是否一致
                if (ScreenshotRequester.currentRequestId() == recognizedTextRes?.first) {
                    val textToSpeechState = service.audioPlayBackMonitor.isPlaying;    //用于区分是否正在tts
                    Logger2.log("VelvoRixService", "speak start textToSpeechState:$textToSpeechState");
                    service.speechText = recognizedText;
                    // The text is always stored. Playback is started only when nothing is playing
                    // yet, and the speech already playing is not restarted.
                    if (!textToSpeechState) {
                        VelvoRixService.startPlay(service);
                    }
                }
            }
        }
    }

    class RecognitionResultTask(
        private val service: VelvoRixService,
        private val imagePath: String,
        private val requestId: String,
        private val bitmap: Bitmap
    ) {
        suspend fun run(): Pair<String, String?> {
            // Reads the OCR setting synchronously, defaulting to false when it is missing. The
            // result decides whether OCR text is added to the description.
            val withOcr = service.repo.dataStore.readBooleanSync(
                SettingsRepository.key, false
            )
            return IdentifyDescriptionTask(
                withOcr = withOcr,
                requestId = requestId,
                service = service,
                bitmap = bitmap,
                imagePath = imagePath
            ).run()
        }
    }

}

/*
 * Sends a base64 image to three remote image services (text reading, labels and description)
 * through one shared singleton. Each call follows the same path: build a request bean, serialize
 * it to JSON, wrap it as the request body, sign that same JSON into headers, then unpack the
 * nested response data. The service interface is created on first use and cached for later calls.
 */
package ocr

import api.AipService
import app.icons.Logger
import app.icons.SecretKeyHolder
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.oplus.viewtalk.beans.aip.request.ImageLabelRequest
import com.oplus.viewtalk.beans.aip.request.TextImageRequest
import lottie.fetch.AnimCache
import network.ApiService
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.Locale

class OcrAipRepository {
    companion object {
        val instance: OcrAipRepository? by lazy { OcrAipRepository() }

        @JvmName("repository")
        fun getInstance() = instance
    }

    /**
     * Stays null until loadService first succeeds.
     */
    private var cachedService: AipService? = null

    /**
     * serializeNulls writes null fields into the JSON, so they are also part of the string that
     * gets signed.
     */
    private val gson: Gson by lazy {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.serializeNulls()
        gsonBuilder.create()
    }

    private val jsonMediaType: MediaType by lazy {
        "application/json; charset=UTF-8".toMediaType()
    }

    /**
     * If create returns null, the cache stays null and the next call tries again.
     */
    private suspend fun loadService(): AipService? {
        if (cachedService == null) cachedService = ApiService.create(AipService::class.java)
        return cachedService
    }

    /**
     * The Authorization value is the prefix and current millis, then the hash of that same prefix
     * joined with the body JSON. For example, at millis 1000 it starts with
     * "ai-auth-v1/APP_ID/1000/".
     */
    private fun buildAuthHeaders(json: String): Map<String, String> {
        val map = linkedMapOf<String, String>()
        map["Content-type"] = "application/json"

        val secret: String = SecretKeyHolder.secretKey
        val prefixAuth = "ai-auth-v1/APP_ID/" // 唯一 ID + / + 当前时间戳 + /

        val prefixPermit = "$prefixAuth${System.currentTimeMillis()}/"

        val auth = "$prefixPermit${AnimCache(4, secret).hash("$prefixPermit$json")}"
        map["Authorization"] = auth

        return map
    }

    suspend fun getImageText(
        imageData: String
    ): List<String> {
        val resultTexts: MutableList<String> = mutableListOf()
        val requestJson = TextImageRequest(imageData = imageData)
        // This one string feeds both the request body and the signature, so the body sent matches
        // the signed text.
        val json = gson.toJson(requestJson)
        val requestBody =
            json.toRequestBody(
                jsonMediaType
            )
        // Without a service, no request is made and an empty list comes back.
        val service = loadService() ?: return resultTexts
        val header = buildAuthHeaders(json)
        val response = service.imageText(header, requestBody)
        val data = response.body()
        if (data != null) Logger.d(tag = "OcrAipRepository", "getImageText ${data}")
        // A null body, data or items list all end in an empty list.
        val textResponseData = data?.data
        val messages = textResponseData?.items
        messages?.let {
            for (item in messages) {
                resultTexts.add(item.text)
            }
        }
        return resultTexts
    }

    suspend fun getImageLabel(
        imageData: String
    ): List<Triple<Double, String, Int>> {
        val result = mutableListOf<Triple<Double, String, Int>>()
        // The id comes from the current time in milliseconds.
        val requestId = System.currentTimeMillis().toString()
        val requestJson = ImageLabelRequest(
            imageData = imageData, requestId = requestId, language = Locale.getDefault().language
        )
        val json = gson.toJson(requestJson)
        val requestBody =
            json.toRequestBody(jsonMediaType)
        val service = loadService() ?: return result
        val header = buildAuthHeaders(json)
        val response = service.imageLabel(header, requestBody)
        val aipBaseResponse = response.body()
        if (aipBaseResponse != null) Logger.d(tag = "OcrAipRepository", "getImageLabel $aipBaseResponse")

        val imageResponseData = aipBaseResponse?.data
        val resultList = imageResponseData?.result

        resultList?.let {
            for (item in resultList) {
                // Each Triple holds probability, label and labelId, in that order.
                val probability = item.attributes.probability
                val label = item.label
                val labelId = item.labelId
                result.add(Triple(probability, label, labelId))
            }
        }
        return result
    }

    suspend fun getImageDescription(
        imageData: String
    ): List<String>? {
        val requestId = System.currentTimeMillis().toString()
        val requestJson = ImageLabelRequest(
            imageData = imageData, requestId = requestId, language = "base64"
        )
        val json = gson.toJson(requestJson)
        val requestBody: RequestBody = json.toRequestBody(jsonMediaType)
        // Unlike the other two calls, failure here yields null, not an empty list.
        val service = loadService() ?: return null
        val header = buildAuthHeaders(json)
        val response = service.imageDescription(header, requestBody)
        val aipBaseResponse = response.body()
        if (aipBaseResponse != null) Logger.d(tag = "OcrAipRepository", "getImageDescription $aipBaseResponse")
        val imageDesResponseData = aipBaseResponse?.data
        val data = imageDesResponseData?.result
        // Returns the first entry of result, or null if result is missing or empty.
        return data?.getOrNull(0)
    }

}

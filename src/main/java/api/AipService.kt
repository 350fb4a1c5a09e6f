/*
 * Declares three Retrofit suspend calls that each post a prepared request body with per-call
 * headers to a path relative to the base URL. They differ only in path and wrapped data type.
 */
package api

import com.oplus.viewtalk.beans.aip.response.AipBaseResponse
import com.oplus.viewtalk.beans.aip.response.image.ImageDesResponseData
import com.oplus.viewtalk.beans.aip.response.image.ImageResponseData
import com.oplus.viewtalk.beans.aip.response.text.TextResponseData
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * The recognition gateway ("AIP"): OCR, labels and description of a Base64 image. The full
 * response types let Gson build the data beans rather than maps.
 */
interface AipService {
    /**
     * Returning Response means an HTTP error status does not throw; body() is then null, and the
     * caller must check isSuccessful first.
     */
    @POST("aip/v1/ocr")
    suspend fun imageText(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): Response<AipBaseResponse<TextResponseData>>

    @POST("aip/v1/label")
    suspend fun imageLabel(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): Response<AipBaseResponse<ImageResponseData>>

    @POST("aip/v1/description")
    suspend fun imageDescription(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): Response<AipBaseResponse<ImageDesResponseData>>
}

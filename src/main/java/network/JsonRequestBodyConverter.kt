/*
 * Retrofit converter that sends a request object's toString text as the body, labelled as UTF-8
 * JSON. ErrorFallbackInterceptor also uses its media type.
 */
package network

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Converter
import java.nio.charset.Charset

class JsonRequestBodyConverter<T : Any> : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {
        // Nothing is serialized here, so the value's toString must already give JSON text.
        return value.toString().toRequestBody(jsonMediaType)
    }

    companion object {
        val jsonMediaType = "application/json; charset=UTF-8".toMediaType()
        private val UTF_8 = Charset.forName("UTF-8")
    }
}

/*
 * Turns any exception raised while the request proceeds into a made-up response. The response has
 * code 599, the exception message as its status text and an empty JSON object as its body, so the
 * caller gets a response instead of an exception.
 */
package network

import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class ErrorFallbackInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())

        } catch (e: Exception) {
            // 返回兜底数据的响应
            Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(599)
                .message(e.message ?: "")
                .body("{}".toResponseBody(JsonRequestBodyConverter.jsonMediaType))
                .build()
        }
    }
}

/*
 * Sends each OkHttp logging line to Logger2 at debug level, under the ApiService tag.
 */
package network

import app.icons.Logger2
import okhttp3.logging.HttpLoggingInterceptor

class HttpLogger : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {
        Logger2.debug("ApiService", "HttpLogger $message")
    }
}

/*
 * Builds one shared OkHttp client when the singleton is first created, and builds Retrofit only
 * when a service is first requested, because the base URL comes from a suspend lookup. create()
 * calls initRetrofit on first use, which takes the host from SecretKeyHolder.cachedKey or
 * GlobalUrlUtil.getHost and caches it there. If no host is found, retrofit stays null and create
 * returns null, so callers must handle null, and the next call tries again.
 */
package network

import app.icons.GlobalUrlUtil
import app.icons.Logger2
import app.icons.SecretKeyHolder
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

class ApiService {
    lateinit var okHttpClient: OkHttpClient
    var retrofit: Retrofit? = null

    init {
        // The built Gson instance is not kept
        GsonBuilder()
            .registerTypeAdapter(Map::class.java, InnerTypeAdapter<Any>())
            .create()
        val trustAllCerts = SslTrustManager()

        val builder: OkHttpClient.Builder =
            OkHttpClient.Builder().apply {
                // An application interceptor, so an exception thrown by any later stage, including
                // the network call, becomes a 599 response instead of reaching the caller.
                interceptors()
                    .add(ErrorFallbackInterceptor())
                // A network interceptor: it sends only the request and response lines (BASIC) to
                // HttpLogger.
                networkInterceptors()
                    .add(HttpLoggingInterceptor(HttpLogger()).apply {
                        level = HttpLoggingInterceptor.Level.BASIC
                    })
                connectTimeout(60, TimeUnit.SECONDS)
                writeTimeout(60, TimeUnit.SECONDS)
                readTimeout(60, TimeUnit.SECONDS)
                // HTTP/2 is never negotiated; every connection uses HTTP/1.1.
                protocols(listOf(Protocol.HTTP_1_1))

                val sslContext = SSLContext.getInstance("SSL")
                sslContext.init(null, arrayOf<TrustManager>(trustAllCerts), SecureRandom())
                val sslSocketFactory = sslContext.socketFactory

                sslSocketFactory(sslSocketFactory, trustAllCerts)
            }

        // Built once for each ApiService; every Retrofit built later shares this client and its
        // timeouts.
        okHttpClient = builder.build()
    }

    suspend fun initRetrofit() {
        Logger2.debug("ApiService","initRetrofit")
        val baseUrl = getBaseUrl()
        Logger2.debug("ApiService","initRetrofit getBaseUrl:${baseUrl}")
        if (baseUrl != null) {
            retrofit = Retrofit.Builder()
                .baseUrl(if (baseUrl.contains("://")) baseUrl else "https://$baseUrl")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        }
    }

    suspend fun getBaseUrl(): String? {
        // A null or empty cache starts a lookup. A null result is stored too, so the lookup runs
        // again on the next call.
        if (SecretKeyHolder.cachedKey.isNullOrEmpty())
            SecretKeyHolder.cachedKey = GlobalUrlUtil.getHost()
        return SecretKeyHolder.cachedKey;
    }

    companion object {
        /**
         * The default synchronized lazy builds exactly one ApiService, on first access.
         */
        val instance: Lazy<ApiService> = lazy(ApiServiceInitializer)

        fun getInstance(): ApiService {
            return instance.value
        }

        suspend fun <T>create(service: Class<T>): T?{
            // Retrofit is built on the first successful call only; after that the stored instance
            // is reused even if the cached host changes.
            if (getInstance().retrofit == null)
                getInstance().initRetrofit()
            return getInstance().retrofit?.create(service)
        }
    }
}

/*
 * Sends the program's HttpRequest objects through okhttp and turns each reply into an
 * HttpResponse. Defaults holds Companion.DEFAULT as an already-computed lazy value, so every
 * reader gets the same OkHttpEnvironment. execute derives a per-request client from the shared
 * one, then adds the request's params and headers. It runs the call on the calling thread and
 * copies the status, message, headers and body before the response is closed.
 */
package app.environment.core;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import http.HttpClient;
import http.HttpRequest;
import http.HttpResponse;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The HTTP client service the instance looks up; DEFAULT sends requests through okhttp. */
public interface CloudEnvironment extends HttpClient {
    /** The default client, as GlobalUrlUtil reads it. */
    kotlin.Lazy<CloudEnvironment> Defaults = kotlin.LazyKt.lazyOf(Companion.DEFAULT);

    final class Companion {
        public static final CloudEnvironment DEFAULT = new OkHttpEnvironment();
    }

    final class OkHttpEnvironment implements CloudEnvironment {
        /**
         * One client serves all calls. newBuilder copies its settings and shares its connection
         * pool, so per-request timeouts never change the shared client.
         */
        private final OkHttpClient client = new OkHttpClient();

        @Override
        public HttpResponse execute(HttpRequest request) throws IOException {
            // The timeouts come from the request's configs in milliseconds. A missing key keeps
            // the shared client's value, and a value of 0 means no timeout in okhttp.
            Integer connect = request.configs.get("OKHTTP_CONNECT_TIME_OUT");
            Integer read = request.configs.get("OKHTTP_READ_TIME_OUT");
            OkHttpClient.Builder builder = client.newBuilder();
            if (connect != null) builder.connectTimeout(connect, TimeUnit.MILLISECONDS);
            if (read != null) builder.readTimeout(read, TimeUnit.MILLISECONDS);
            // HttpUrl.get throws IllegalArgumentException for a URL okhttp can't parse. The params
            // are appended after any query the URL already has.
            HttpUrl.Builder url = HttpUrl.get(request.url).newBuilder();
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            Request.Builder call = new Request.Builder().url(url.build());
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                call.header(header.getKey(), header.getValue());
            }
            // The try-with-resources closes the response, so the body has to be read into bytes
            // inside it.
            try (Response response = builder.build().newCall(call.build()).execute()) {
                Map<String, String> headers = new HashMap<>();
                for (String name : response.headers().names()) {
                    // A repeated header keeps only one value, because response.header returns the
                    // last one.
                    headers.put(name, response.header(name));
                }
                ResponseBody body = response.body();
                return new HttpResponse(response.code(), response.message(), headers, body != null ? body.bytes() : null);
            }
        }
    }
}

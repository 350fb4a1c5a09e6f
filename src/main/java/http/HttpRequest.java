/*
 * Immutable holder of one request's URL, headers, query parameters and timeout configs. The
 * constructor stores the given map references as they are, so later changes to those maps show
 * through.
 */
package http;

import java.util.Map;

/** A GET request: URL, headers, query params and the OKHTTP_*_TIME_OUT settings in ms. */
public final class HttpRequest {
    public final String url;
    public final Map<String, String> headers;
    public final Map<String, String> params;
    public final Map<String, Integer> configs;

    public HttpRequest(String url, Map<String, String> headers, Map<String, String> params, Map<String, Integer> configs, Object unused) {
        this.url = url;
        this.headers = headers;
        this.params = params;
        this.configs = configs;
    }
}

/*
 * Immutable answer of one request. The constructor writes the same status into code and
 * statusCode, and the same text into message and errorMessage, so either name reads the same
 * value.
 */
package http;

import java.util.Map;

/** Status, message, headers and body of an answer. */
public final class HttpResponse {
    public final int code;
    public final int statusCode;
    public final String message;
    public final String errorMessage;
    public final Map<String, String> headers;
    private final byte[] body;

    public HttpResponse(int code, String message, Map<String, String> headers, byte[] body) {
        this.code = code;
        this.statusCode = code;
        this.message = message;
        this.errorMessage = message;
        this.headers = headers;
        this.body = body;
    }

    /**
     * Both body() and getBody() return the stored array reference itself.
     */
    public byte[] body() {
        return body;
    }

    public byte[] getBody() {
        return body;
    }
}

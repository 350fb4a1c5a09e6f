/*
 * Executes one HttpRequest and returns its HttpResponse; transport failures surface as
 * IOException.
 */
package http;

import java.io.IOException;

/** Sends one HTTP request of the engine. */
public interface HttpClient {
    HttpResponse execute(HttpRequest request) throws IOException;
}

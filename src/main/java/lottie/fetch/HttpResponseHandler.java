/*
 * Wraps an HttpURLConnection, closes it by disconnecting, and builds a readable error for non-2xx
 * responses. getErrorMessage returns null on success. Otherwise it returns a status line followed
 * by the server's error body.
 */
package lottie.fetch;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class HttpResponseHandler implements Closeable {
    public final HttpURLConnection connection;

    public HttpResponseHandler(HttpURLConnection httpURLConnection) {
        this.connection = httpURLConnection;
    }

    @Override
    public void close() {
        this.connection.disconnect();
    }

    public String getErrorMessage() {
        boolean successful;
        try {
            // Integer division keeps only the status class, so 204 gives 2 and 404 gives 4. An
            // IOException while reading the code counts as failure.
            if (this.connection.getResponseCode() / 100 == 2) {
                successful = true;
            } else {
                successful = false;
            }
        } catch (IOException ignored) {
            successful = false;
        }
        if (!successful) {
            try {
                StringBuilder message = new StringBuilder();
                message.append("Unable to fetch ");
                message.append(this.connection.getURL());
                message.append(". Failed with ");
                // Reading the code again here may throw, and the outer catch then returns only the
                // exception's message.
                message.append(this.connection.getResponseCode());
                message.append("\n");
                // Without an error body the message ends after the status line.
                InputStream errorStream = this.connection.getErrorStream();
                if (errorStream == null) {
                    return message.toString();
                }
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(errorStream));
                StringBuilder body = new StringBuilder();
                // Each line of the error body is appended with its own newline. If reading fails,
                // the reader is closed first, and an IOException then reaches the outer catch.
                while (true) {
                    try {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        body.append(readLine);
                        body.append('\n');
                    } catch (Throwable throwable) {
                        try {
                            bufferedReader.close();
                        } catch (Exception ignored) {
                        }
                        throw throwable;
                    }
                }
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
                message.append(body.toString());
                return message.toString();
            } catch (IOException e) {
                return e.getMessage();
            }
        } else {
            return null;
        }
    }
}

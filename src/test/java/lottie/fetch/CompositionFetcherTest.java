/*
 * Covers network animation loading and its helpers. Parsing an in-memory JSON stream must return a
 * composition and leave its bytes in the network cache directory under the name built with false.
 * Filling the shared in-memory cache shows that it keeps at most twenty entries and drops the
 * oldest one first. A stubbed connection shows which response codes produce an error message and
 * how that message is built.
 */
package lottie.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.airbnb.lottie.LottieComposition;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lottie.core.CacheDirProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import text.cache.MemoryCache;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CompositionFetcherTest {
    /**
     * The frames run from 0 to 60 with no layers, so the parsed duration should be 60 frames.
     */
    static final String JSON = "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":10,\"h\":10,\"layers\":[]}";

    @Test
    public void parsesJsonStreamAndKeepsItUnderTheFinalCacheName() throws IOException {
        AnimCache cache = new AnimCache(new CacheDirProvider(RuntimeEnvironment.getApplication()));
        String url = "https://h/a.json?v=2";
        LottieComposition composition = new CompositionFetcher(cache, null)
                .parseComposition(url, new ByteArrayInputStream(JSON.getBytes()), null, "k").getValue();
        assertEquals(60f, composition.getDurationFrames(), 0.02f);
        File dir = cache.getNetworkCacheDir();
        assertTrue(new File(dir, AnimCache.buildCacheFileName(url, AnimFileType.JSON, false)).isFile());
        // After parsing, the file exists only under the name built with false, and nothing is left
        // under the name built with true.
        assertFalse(new File(dir, AnimCache.buildCacheFileName(url, AnimFileType.JSON, true)).exists());

        // MemoryCache.instance is shared by every test in the JVM, and its entries outlive this
        // test.
        for (int i = 0; i < 21; i++) {
            MemoryCache.instance.put("c" + i, composition);
        }
        MemoryCache.instance.put(null, composition);
        // After 21 named puts and one null-key put, 20 entries remain and the first key, c0, is
        // gone.
        assertEquals(20, MemoryCache.instance.entries.size());
        assertNull(MemoryCache.instance.entries.get("c0"));
    }

    @Test
    public void errorMessageOnlyForNon2xx() throws IOException {
        assertNull(new HttpResponseHandler(connection(204, "")).getErrorMessage());
        // The message is a fixed first line ending in a newline, followed by the error body and
        // another newline.
        assertEquals("Unable to fetch http://h/x. Failed with 404\nnot here\n",
                new HttpResponseHandler(connection(404, "not here")).getErrorMessage());
        // A null error stream leaves only the first line, and a 2xx code gives no message at all.
        assertEquals("Unable to fetch http://h/x. Failed with 500\n",
                new HttpResponseHandler(connection(500, null)).getErrorMessage());
    }

    /**
     * This anonymous subclass never opens a socket. Only the response code and the error stream
     * carry data, and the other overrides are no-ops that the abstract class requires.
     */
    static HttpURLConnection connection(int code, String error) throws IOException {
        return new HttpURLConnection(new URL("http://h/x")) {
            @Override public int getResponseCode() { return code; }
            @Override public InputStream getErrorStream() { return error == null ? null : new ByteArrayInputStream(error.getBytes()); }
            @Override public void disconnect() { }
            @Override public boolean usingProxy() { return false; }
            @Override public void connect() { }
        };
    }
}

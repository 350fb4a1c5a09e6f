/*
 * Turns a fetched animation stream into a Lottie composition, choosing zip or JSON parsing. When a
 * cache key is given, the data goes through AnimCache instead. It is first written to a temporary
 * file and parsed from that file, and the file is renamed to its final name only after a
 * successful parse.
 */
package lottie.fetch;

import com.airbnb.lottie.network.LottieNetworkFetcher;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class CompositionFetcher {
    public final AnimCache cache;
    public final LottieNetworkFetcher networkFetcher;

    public CompositionFetcher(AnimCache animCache, LottieNetworkFetcher networkFetcher) {
        this.cache = animCache;
        this.networkFetcher = networkFetcher;
    }

    public final LottieResult<LottieComposition> parseComposition(String url, InputStream inputStream, String contentType, String cacheKey) throws IOException {
        LottieResult<LottieComposition> result;
        AnimFileType animFileType;
        if (contentType == null) {
            contentType = "application/json";
        }
        // A .lottie URL is parsed as zip even when the content type says JSON. The query string is
        // cut off first, so x.lottie?v=2 still matches.
        if (contentType.contains("application/zip") || url.split("\\?")[0].endsWith(".lottie")) {
            animFileType = AnimFileType.ZIP;
            if (cacheKey == null) {
                result = LottieCompositionFactory.fromZipStreamSync(new ZipInputStream(inputStream), null);
            } else {
                result = LottieCompositionFactory.fromZipStreamSync(new ZipInputStream(new FileInputStream(this.cache.writeToCache(url, inputStream, animFileType))), url);
            }
        } else {
            animFileType = AnimFileType.JSON;
            if (cacheKey == null) {
                result = LottieCompositionFactory.fromJsonInputStreamSync(inputStream, null);
            } else {
                result = LottieCompositionFactory.fromJsonInputStreamSync(new FileInputStream(this.cache.writeToCache(url, inputStream, animFileType).getAbsolutePath()), url);
            }
        }
        // The final name is the temporary path with .temp removed. A failed parse leaves the
        // temporary file in place, and a failed rename does not change the returned result.
        if (cacheKey != null && result.getValue() != null) {
            String buildCacheFileName = AnimCache.buildCacheFileName(url, animFileType, true);
            File file = new File(this.cache.getNetworkCacheDir(), buildCacheFileName);
            File cachedFile = new File(file.getAbsolutePath().replace(".temp", ""));
            boolean renameTo = file.renameTo(cachedFile);
            cachedFile.toString();
            if (!renameTo) {
                file.getAbsolutePath();
                cachedFile.getAbsolutePath();
            }
        }
        return result;
    }
}

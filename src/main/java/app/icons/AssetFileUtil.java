/*
 * Mixed helpers gathered in one class. getFilePath resolves a local file, copying it from the
 * app's assets through copyAssetsFile with retries when it is missing. The other members work on
 * their own: turning a route entry into a route request, parsing a JSON point, clamping
 * milliseconds to nanoseconds, fixed HTTP/2 push callbacks, and a Gson object constructor that
 * builds concurrent maps.
 */
package app.icons;

import android.content.res.AssetManager;
import android.graphics.PointF;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.route.RouteRequest;
import okio.Buffer;
import okio.BufferedSource;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.PushObserver;
import kotlinx.coroutines.internal.Symbol;
import com.airbnb.lottie.parser.moshi.JsonReader;
import mapping.Mapper;
import parser.JsonUtils;
import parser.ValueParser;
import routing.RouteEntry;

public class AssetFileUtil implements ObjectConstructor, ValueParser, PushObserver, Mapper{

    /**
     * Shared instance; the class holds no per-instance state, so one object serves every
     * implemented interface.
     */
    public static final AssetFileUtil instance = new AssetFileUtil();
    /**
     * Sentinel objects, meaningful only by identity comparison.
     */
    public static final Symbol removedTaskMarker = new Symbol( "REMOVED_TASK" );
    public static final Symbol closedEmptyMarker = new Symbol( "CLOSED_EMPTY" );

    public AssetFileUtil() {
    }

    /**
     * Writes the stream to direPath/fileName unless that file already exists, creating the
     * directory first if needed. If the directory cannot be made, it logs and returns normally
     * without writing. The caller owns the input stream and closes it.
     */
    public static final void copyAssetsFile(InputStream inputStream, String direPath, String fileName) throws IOException {
        File file = new File( direPath, fileName );
        if (file.exists()) {
            return;
        }
        File fileDire = new File( direPath );
        FileOutputStream fileOutputStream = null;
        // Goes on when the path is already a directory. If it is missing, mkdirs is tried and
        // failure bails out. If the path exists as a plain file, the ternary yields true, so it
        // logs and returns.
        if ((!fileDire.exists() || !fileDire.isDirectory()) && (!fileDire.exists() ? !fileDire.mkdirs() : true)) {
            Logger2.error( "CopyAssetsFileUtil", "copyAssetsFile mkdir err" );
            return;
        }
        try {
            fileOutputStream = new FileOutputStream( file.getPath() );
            byte[] buffer = new byte[10240];
            while (true) {
                int read = inputStream.read( buffer );
                // A read of -1 at end of stream stops the loop, and so does a read of 0.
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write( buffer, 0, read );
            }
        } catch (Throwable e) {
            // The output file is closed before rethrowing, so the caller sees the original
            // exception.
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            throw e;
        }
        fileOutputStream.close();
    }

    @Override // mapping.Mapper
    public Object map(Object obj) {
        // The cast throws ClassCastException for anything but a RouteEntry. The request gets a
        // fresh Bundle, and the entry's extras are then copied into the request's extras.
        RouteEntry descriptor = (RouteEntry) obj;
        Bundle bundle = new Bundle();
        String route = descriptor.route;
        String param = descriptor.param;
        RouteRequest request = new RouteRequest(route, param, bundle, null);
        request.extras.putAll( descriptor.extras );
        return request;
    }

    @Override // parser.ValueParser
    public Object parse(JsonReader jsonReader, float scale) throws IOException {
        PointF point;
        // The token's ordinal is shifted by one. Values 1 and 3 are handed to JsonUtils.readPoint,
        // value 7 is read here as two bare numbers, and anything else throws.
        int next = jsonReader.peek().ordinal() + 1;
        if (next == 1 || next == 3) {
            point = JsonUtils.readPoint( jsonReader, scale );
        } else if (next == 7) {
            // Both coordinates are scaled, e.g. values 2 and 3 with scale 1.5 give (3.0, 4.5). Any
            // values after the first two at this level are skipped.
            point = new PointF( (float) jsonReader.nextDouble() * scale, (float) jsonReader.nextDouble() * scale );
            while (jsonReader.hasNext()) {
                jsonReader.skipValue();
            }
        } else {
            throw new IllegalArgumentException("Cannot convert json to point. Next token is "
                    + android.support.v4.media.b_2.c(next));
        }
        return point;
    }

    public AssetFileUtil(ConstructorConstructor config) {
    }

    public static final long millisToNanos(long timeMillis) {
        // Non-positive input gives 0. Inputs at or above Long.MAX_VALUE / 1_000_000 saturate to
        // Long.MAX_VALUE instead of overflowing. Otherwise the value is multiplied, e.g. 5 ms
        // gives 5_000_000 ns.
        return timeMillis <= 0L ? 0L : timeMillis >= Long.MAX_VALUE / 1_000_000L ? Long.MAX_VALUE : timeMillis * 1_000_000L;
    }

    /**
     * Returns direPath/fileName at once if it exists. Otherwise it copies the same-named file from
     * the computervision_photos asset folder, trying up to three times. It returns the path once
     * the file exists, or null after three failed attempts.
     */
    public static final String getFilePath(AssetManager assetManager, String direPath, String fileName) {
        File file = new File( direPath, fileName );
        String path = file.getPath();
        Logger2.debug( "CopyAssetsFileUtil", "getFilePath copy to:" + path );
        if (file.exists()) {
            Logger2.debug( "CopyAssetsFileUtil", "getFilePath file exists" );
            return path;
        }
        String assetPath = "computervision_photos" + File.separator + fileName;
        boolean copySuccess = false;
        // up to three attempts to copy the asset
        for (int i = 0; !copySuccess && i < 3; i++) {
            InputStream inputStream = null;
            try {
                Logger2.debug( "CopyAssetsFileUtil", "getFilePath start copy assets path:" + assetPath );
                inputStream = assetManager.open(assetPath);
                AssetFileUtil.copyAssetsFile( inputStream, direPath, fileName );
                // Success is judged by the file being on disk, because copyAssetsFile also returns
                // normally when it could not create the directory.
                copySuccess = file.exists();
                Logger2.debug( "CopyAssetsFileUtil", "getFilePath copy assets end copySuccess:" + copySuccess );
            } catch (IOException e) {
                Logger2.error( "CopyAssetsFileUtil", "getFilePath copyAssetsFile e:" + e );
            } finally {
                // The stream is opened in this method, so it is closed here after every attempt; a
                // failure to close is only logged.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Logger2.error( "CopyAssetsFileUtil", "getFilePath finally e:" + e );
                    }
                }
            }
        }
        if (!copySuccess) {
            return null;
        }
        return path;
    }

    @Override // http2.PushObserver
    public boolean onRequest(int streamId, List requestHeaders) {
        // Returning true asks OkHttp to cancel the pushed stream; this callback and onHeaders do
        // so for every stream.
        return true;
    }

    @Override // http2.PushObserver
    public boolean onHeaders(int streamId, List responseHeaders, boolean inFinished) {
        return true;
    }

    @Override // http2.PushObserver
    public boolean onData(int streamId, BufferedSource source, int byteCount, boolean last) throws IOException {
        ((Buffer) source).skip( byteCount );
        return true;
    }

    @Override // http2.PushObserver
    public void onReset(int streamId, ErrorCode errorCode) {
    }

    @Override // com.google.gson.internal.ObjectConstructor
    public Object construct() {
        // Each call returns a new ConcurrentHashMap, which rejects null keys and values.
        return new ConcurrentHashMap<>();
    }
}

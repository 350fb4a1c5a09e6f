/*
 * Reads a point from either a JSON array or a JSON object, then multiplies both coordinates by
 * scale.
 */
package parser;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * lottie's JsonUtils.jsonToPoint (package-private in lottie) for its two container forms:
 * [x, y, ...] and {"x": .., "y": ..}, each scaled.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static PointF readPoint(JsonReader reader, float scale) throws IOException {
        float x = 0f;
        float y = 0f;
        // Any token other than an array is read as an object, so a bare number or string fails at
        // beginObject.
        if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            reader.beginArray();
            // An array with fewer than two numbers makes nextDouble throw.
            x = (float) reader.nextDouble();
            y = (float) reader.nextDouble();
            // Extra entries, such as a third coordinate, are skipped so that endArray meets the
            // closing bracket; [1, 2, 3] gives (1, 2).
            while (reader.peek() != JsonReader.Token.END_ARRAY) {
                reader.skipValue();
            }
            reader.endArray();
        } else {
            reader.beginObject();
            // Unknown keys are skipped, and a missing x or y stays 0; {"y": 5} at scale 2 gives
            // (0, 10).
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("x".equals(name)) {
                    x = (float) reader.nextDouble();
                } else if ("y".equals(name)) {
                    y = (float) reader.nextDouble();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        // Scale is applied once, here, to both forms; [3, 4] at scale 2 gives (6, 8).
        return new PointF(x * scale, y * scale);
    }
}

/*
 * Contract for reading one value from a JsonReader with a scale factor; IOException from the
 * reader propagates.
 */
package parser;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * lottie's ValueParser (package-private in lottie): reads one value from an animation's JSON.
 */
public interface ValueParser {
    Object parse(JsonReader reader, float scale) throws IOException;
}

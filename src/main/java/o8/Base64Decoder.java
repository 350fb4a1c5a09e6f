/*
 * Decodes a standard Base64 string using java.util.Base64, which throws IllegalArgumentException
 * on malformed input.
 */
package o8;

import android.annotation.SuppressLint;

import java.util.Base64;

public class Base64Decoder {

    @SuppressLint("NewApi")
    public static byte[] decode(String base64) {
        return Base64.getDecoder().decode(base64);
    }

}

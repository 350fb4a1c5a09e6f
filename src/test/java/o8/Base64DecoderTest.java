/*
 * Decodes padded Base64 text back to its bytes, and requires that a character outside the Base64
 * alphabet raises IllegalArgumentException.
 */
package o8;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Base64DecoderTest {
    @Test
    public void decodesPaddedText() {
        assertEquals("hello", new String(Base64Decoder.decode("aGVsbG8=")));
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsCharactersOutsideTheAlphabet() {
        Base64Decoder.decode("a*b=");
    }
}

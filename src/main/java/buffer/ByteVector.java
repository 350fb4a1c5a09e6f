/*
 * Each put method first reserves room with enlarge, then writes at length and advances it; bytes
 * past length are unused. Each put returns this, so writes chain, as SymbolTable does when it
 * writes constant pool entries.
 */
package buffer;

/**
 * A growable byte array written big-endian, as class files are: data holds the bytes and length
 * how many of them are used.
 */
public class ByteVector {
    public byte[] data;
    public int length;

    public ByteVector() {
        this.data = new byte[64];
    }

    /**
     * Only the low 8 bits are kept: putByte(0x1ff) stores 0xff.
     */
    public ByteVector putByte(int b) {
        enlarge(1);
        data[length++] = (byte) b;
        return this;
    }

    /** Two bytes, one byte each. */
    public ByteVector put11(int b1, int b2) {
        enlarge(2);
        data[length++] = (byte) b1;
        data[length++] = (byte) b2;
        return this;
    }

    public ByteVector putShort(int s) {
        enlarge(2);
        // The high byte goes first: putShort(0x1234) writes 0x12 then 0x34, and bits above 16 are
        // dropped.
        data[length++] = (byte) (s >>> 8);
        data[length++] = (byte) s;
        return this;
    }

    /** One byte, then a two-byte value. */
    public ByteVector put12(int b, int s) {
        enlarge(3);
        data[length++] = (byte) b;
        data[length++] = (byte) (s >>> 8);
        data[length++] = (byte) s;
        return this;
    }

    public ByteVector putInt(int i) {
        enlarge(4);
        // putInt(0x01020304) writes 01 02 03 04.
        data[length++] = (byte) (i >>> 24);
        data[length++] = (byte) (i >>> 16);
        data[length++] = (byte) (i >>> 8);
        data[length++] = (byte) i;
        return this;
    }

    /** A two-byte length and the string in the class file's modified UTF-8. */
    public ByteVector putUTF8(String s) {
        int byteLength = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Char 0 fails the first test and takes two bytes (0xC0 0x80), so the encoded text
            // never holds a zero byte. Surrogates take three bytes each.
            byteLength += c >= 1 && c <= 0x7f ? 1 : c <= 0x7ff ? 2 : 3;
        }
        // The length prefix is two bytes, so more than 65535 encoded bytes cannot be written.
        // Nothing has been appended yet when this throws.
        if (byteLength > 65535) {
            throw new IllegalArgumentException("UTF8 string too large");
        }
        putShort(byteLength);
        enlarge(byteLength);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= 1 && c <= 0x7f) {
                data[length++] = (byte) c;
            } else if (c <= 0x7ff) {
                // Example: 'é' (0xE9) becomes 0xC3 0xA9, while '€' (0x20AC) takes the next branch
                // and becomes 0xE2 0x82 0xAC.
                data[length++] = (byte) (0xc0 | c >> 6 & 0x1f);
                data[length++] = (byte) (0x80 | c & 0x3f);
            } else {
                data[length++] = (byte) (0xe0 | c >> 12 & 0xf);
                data[length++] = (byte) (0x80 | c >> 6 & 0x3f);
                data[length++] = (byte) (0x80 | c & 0x3f);
            }
        }
        return this;
    }

    private void enlarge(int size) {
        if (length + size > data.length) {
            // The new size is double the old or the exact need, whichever is larger. With 64 bytes
            // holding 60, asking for 10 gives 128, and asking for 200 gives 260.
            byte[] bigger = new byte[Math.max(2 * data.length, length + size)];
            System.arraycopy(data, 0, bigger, 0, length);
            data = bigger;
        }
    }
}

/*
 * Static helpers with no state beyond their static fields. They cover encoding a bitmap to Base64
 * under a size cap and reading typed system properties with defaults and range checks. They also
 * cover byte comparison, binary search, capacity rounding, byte-order reversal and hex formatting,
 * plus shared empty arrays. The property readers form a chain: getIntProperty and getLongProperty
 * adjust bounds from a mask, then readLongProperty reads through readSystemProperty and validates
 * the value.
 */
package app.icons;

import android.graphics.Bitmap;

import com.oplus.viewtalk.R;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import codec.HexDigits;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.LinkedTreeMap;
import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.internal.SystemPropsKt;
import kotlin.text.StringsKt;

public class BinaryUtils implements ObjectConstructor {

    public static logging.Logger2 pool;
    public static final int[] animAttrs = {R.attr.anim_autoPlay, R.attr.anim_cacheComposition, R.attr.anim_colorFilter, R.attr.anim_enableMergePathsForKitKatAndAbove, R.attr.anim_fallbackRes, R.attr.anim_fileName, R.attr.anim_ignoreDisabledSystemAnimations, R.attr.anim_imageAssetsFolder, R.attr.anim_loop, R.attr.anim_progress, R.attr.anim_rawRes, R.attr.anim_renderMode, R.attr.anim_repeatCount, R.attr.anim_repeatMode, R.attr.anim_scale, R.attr.anim_speed, R.attr.anim_url};
    /**
     * Sentinel object compared by identity only.
     */
    public static final Object noDecision = new Symbol( "NO_DECISION" );
    /**
     * Shared zero-length arrays, assigned in the static block; having no elements, they can be
     * shared freely.
     */
    public static final int[] EMPTY_INTS;
    public static final long[] EMPTY_LONGS;
    public static final Object[] EMPTY_OBJECTS;

    public BinaryUtils(ConstructorConstructor config) {
    }

    /**
     * Encodes as PNG and returns that Base64 text if the PNG is at most 1182604 bytes. Otherwise
     * it encodes a JPEG, lowering quality step by step to get under the same limit.
     */
    public static final String bitmapToBase64(Bitmap bitmap) {
        int byteCount;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        Bitmap.CompressFormat pngFormat = Bitmap.CompressFormat.PNG;
        bitmap.compress( pngFormat, 100, byteStream );
        byte[] pngBytes = byteStream.toByteArray();
        byteCount = pngBytes.length;
        Logger2.debug( "ImageUtils", "bitmapToBase64 byte size: " + byteCount );
        if (byteCount <= 1182604) {
            return Base64.getEncoder().encodeToString( pngBytes );
        }
        // too large as PNG: re-encode as JPEG with falling quality until it fits
        Bitmap copy = bitmap.copy( Bitmap.Config.RGB_565, true );
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Bitmap.CompressFormat jpegFormat = Bitmap.CompressFormat.JPEG;
        if (copy != null) {
            copy.compress( jpegFormat, 100, byteArrayOutputStream );
        } else {
            bitmap.compress( jpegFormat, 100, byteArrayOutputStream );
        }
        StringBuilder b = android.support.v4.media.b_2.b("compressBitmap to RGB_565 size: ");
        int byteCount1 = byteArrayOutputStream.toByteArray().length;
        Logger2.debug("ImageUtils", b.append(byteCount1).toString());
        // Quality steps through 90, 80, ... 10 while the output exceeds the limit. The loop stops
        // at the first quality whose output fits. After quality 10 the result is returned even if
        // it is still too large.
        for (int options = 90; byteArrayOutputStream.toByteArray().length > 1182604 && options >= 10; options -= 10) {
            // Reset so each attempt measures only its own output.
            byteArrayOutputStream.reset();
            Bitmap.CompressFormat jpegFormat2 = Bitmap.CompressFormat.JPEG;
            if (copy != null) {
                copy.compress( jpegFormat2, options, byteArrayOutputStream );
            } else {
                bitmap.compress( jpegFormat2, options, byteArrayOutputStream );
            }
            Logger2.debug("ImageUtils", "compressBitmap options:" + options + " bitmapSize:" + byteArrayOutputStream.toByteArray().length);
        }
        if (copy != null) {
            // Only the temporary copy is recycled; the caller's bitmap stays usable.
            copy.recycle();
        }
        return Base64.getEncoder().encodeToString( byteArrayOutputStream.toByteArray() );
    }

    /**
     * An absent property returns defaultValue without any range check. A non-numeric value, or one
     * outside min..max, throws IllegalStateException. E.g. with range 1..10, "7" gives 7 and "0"
     * throws.
     */
    public static final long readLongProperty(String name, long defaultValue, long min, long max) {
        Long longOrNull;
        long longValue;
        String property = readSystemProperty( name );
        if (property != null) {
            longOrNull = StringsKt.toLongOrNull( property );
            if (longOrNull == null) {
                throw new IllegalStateException( ("System property '" + name + "' has unrecognized value '" + property + '\'').toString() );
            }
            longValue = longOrNull.longValue();
            if (!(min <= longValue && longValue <= max)) {
                throw new IllegalStateException( ("System property '" + name + "' should be in range " + min + ".." + max + ", but is '" + longValue + '\'').toString() );
            }
        } else {
            longValue = defaultValue;
        }
        return longValue;
    }

    public static final String readSystemProperty(String name) {
        String property;
        int i = SystemPropsKt.getAVAILABLE_PROCESSORS();
        property = null;
        try {
            // A SecurityException is swallowed, so a denied read acts like an absent property and
            // yields null.
            property = System.getProperty( name );
        } catch (SecurityException unused) {
        }
        return property;
    }

    public static final boolean getBooleanProperty(String name, boolean defaultValue) {
        String property;
        property = readSystemProperty( name );
        if (property != null) {
            // Any text other than "true" (case-insensitive) parses as false, so a property that is
            // set but misspelled overrides a true default.
            defaultValue = Boolean.parseBoolean( property );
        }
        return defaultValue;
    }

    public static int getIntProperty(String name, int defaultValue, int min, int max, int mask, Object obj) {
        // Mask bit 4 sets min to 1 and bit 8 sets max to Integer.MAX_VALUE before the read. E.g.
        // mask 12 accepts 1..Integer.MAX_VALUE.
        if ((mask & 4) != 0) {
            min = 1;
        }
        if ((mask & 8) != 0) {
            max = Integer.MAX_VALUE;
        }
        // Narrowing keeps the value: a read value must lie within the int bounds min..max, and the
        // default is itself an int.
        int intValue = (int) readLongProperty( name, defaultValue, min, max );
        return intValue;
    }

    public static long getLongProperty(String name, long defaultValue, long min, long max, int mask, Object obj) {
        if ((mask & 4) != 0) {
            min = 1L;
        }
        if ((mask & 8) != 0) {
            max = Long.MAX_VALUE;
        }
        long longValue = readLongProperty( name, defaultValue, min, max );
        return longValue;
    }

    /**
     * Compares byteCount bytes starting at each offset, with no bounds check, so out-of-range
     * indices throw. A byteCount of 0 returns true.
     */
    public static final boolean rangeEquals(byte[] a, int offset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (a[i + offset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Searches the first size elements, which must be sorted ascending. A hit returns its index,
     * and for duplicates that may be any matching index. A miss returns ~insertionPoint, which is
     * always negative: searching 5 in [1,3,7] ends with low 2 and returns -3.
     */
    public static int binarySearchInts(int[] array, int size, int value) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even when low + high overflows int.
            int mid = (low + high) >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else if (midValue > value) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return ~low;
    }

    /**
     * Same contract as binarySearchInts, applied to longs.
     */
    public static int binarySearchLongs(long[] array, int size, long value) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else if (midValue > value) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return ~low;
    }

    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing offset and byteCount is negative if either one is. The check also rejects an
        // offset past size or a count longer than what remains, e.g. size 10, offset 8, count 3
        // throws because 10 - 8 < 3.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    public static boolean equalsNullable(Object a, Object b) {
        // Two nulls are equal; a null first argument never equals a non-null second one.
        return a == b || (a != null && a.equals( b ));
    }

    /**
     * Returns the smallest value of the form 2^i - 12, for i from 4, that is at least needed, e.g.
     * 20 gives 20 (32 - 12) and 21 gives 52 (64 - 12). If no candidate fits, needed is returned
     * unchanged.
     */
    public static int roundUpCapacity(int needed) {
        for (int i = 4; i < 32; i++) {
            int capacity = (1 << i) - 12;
            if (needed <= capacity) {
                return capacity;
            }
        }
        return needed;
    }

    public static int roundUpIntCapacity(int needed) {
        // Rounds in bytes at 4 per int, then converts back to elements: 6 ints is 24 bytes, which
        // rounds to 52 and gives 13 ints.
        return roundUpCapacity( needed * 4 ) / 4;
    }

    public static int roundUpLongCapacity(int needed) {
        // Same with 8 bytes per long: 3 longs is 24 bytes, which rounds to 52 and gives 6 longs.
        return roundUpCapacity( needed * 8 ) / 8;
    }

    public static final boolean methodAllowsBody(String method) {
        // Only GET and HEAD are refused; any other method, including null, may carry a body.
        return (Intrinsics.areEqual( method, "GET" ) || Intrinsics.areEqual( method, "HEAD" )) ? false : true;
    }

    public static final int reverseBytesInt(int i) {
        // Mirrors the four bytes: the outer pair swap and the inner pair swap, e.g. 0x11223344
        // gives 0x44332211.
        return ((i >>> 24) & 255) | ((i & 255) << 24) | ((i >>> 8) & 65280) | ((65280 & i) << 8);
    }

    public static final long reverseBytesLong(long j) {
        // Mirrors all eight bytes the same way, e.g. 0x0102030405060708 gives 0x0807060504030201.
        return ((j >>> 56) & 255) | ((j & 255) << 56) | ((j >>> 40) & 65280) | ((j & 65280) << 40) | ((j >>> 24) & 16711680) | ((16711680 & j) << 24) | ((j >>> 8) & 4278190080L) | ((j & 4278190080L) << 8);
    }

    static {
        int[] intArray = new int[0];
        EMPTY_INTS = intArray;
        long[] longArray = new long[0];
        EMPTY_LONGS = longArray;
        Object[] objectArray = new Object[0];
        EMPTY_OBJECTS = objectArray;
    }

    public static final String toHexString(byte b) {
        char[] chars = new char[2];
        char[] digits = HexDigits.DIGITS;
        // Masking with 15 after the signed shift keeps negative bytes correct: byte -85 gives
        // DIGITS[10] then DIGITS[11].
        chars[0] = digits[(b >> 4) & 15];
        chars[1] = digits[b & 15];
        return new String( chars );
    }

    @Override // com.google.gson.internal.ObjectConstructor
    public Object construct() {
        // Each call returns a new LinkedTreeMap, which keeps keys in insertion order.
        return new LinkedTreeMap<>();
    }
}

/*
 * Wraps one untyped value whose real type depends on the constructor used: a HashMap of float
 * tables, an initialized Mac, or any given object. Each method casts value to the type it needs,
 * so getFloat, hash and getNetworkCacheDir each work only on an instance built around the matching
 * type. Downloads are written to a temporary file named by buildCacheFileName, in a directory
 * under the provider's cache root.
 */
package lottie.fetch;

import codec.HexDigits;

import crypto.MacAlgorithms;

import lottie.core.CacheDirProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AnimCache {
    public Object value;

    public AnimCache() {
        this.value = new HashMap();
    }

    public AnimCache(Object value) {
        this.value = value;
    }

    /**
     * Keys a Mac for the algorithm named by algorithmId with the UTF-8 bytes of key. A null key,
     * an unknown algorithm or a rejected key all end in IllegalArgumentException.
     */
    public AnimCache(int algorithmId, String key) throws InvalidKeyException, NoSuchAlgorithmException {
        String algorithm = MacAlgorithms.nameOf(algorithmId);
        Charset charset = StandardCharsets.UTF_8;
        byte[] bytes;
        if (key == null) {
            bytes = null;
        } else {
            bytes = key.getBytes(charset);
        }
        if (bytes != null) {
            Mac mac;
            try {
                SecretKeySpec spec = new SecretKeySpec(bytes, algorithm);
                mac = Mac.getInstance(algorithm);
                mac.init(spec);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalArgumentException(e);
            } catch (InvalidKeyException e) {
                throw new IllegalArgumentException(e);
            }
            this.value = mac;
        } else {
            throw new IllegalArgumentException("Null key");
        }
    }

    /**
     * Reads value[key][name][index] through nested maps and returns NaN for a missing key or name,
     * a null map or array, or an index at or past the end. For example, index 2 of a 2-element
     * array gives NaN.
     */
    public float getFloat(Object key, String name, int index) {
        if (!((HashMap) this.value).containsKey(key)) {
            return Float.NaN;
        }
        HashMap values = (HashMap) ((HashMap) this.value).get(key);
        if (values == null || !values.containsKey(name)) {
            return Float.NaN;
        }
        float[] entries = (float[]) values.get(name);
        if (entries == null) {
            return Float.NaN;
        }
        if (entries.length > index) {
            return entries[index];
        }
        return Float.NaN;
    }

    public String hash(String input) {
        Mac mac = (Mac) this.value;
        Charset charset = StandardCharsets.UTF_8;
        byte[] digest = mac.doFinal(input == null ? null : input.getBytes(charset));
        char[] digits = HexDigits.DIGITS;
        // Each digest byte becomes two characters, high nibble first, so byte 0x3A uses index 3 of
        // DIGITS and then index 10.
        char[] hex = new char[(digest.length << 1)];
        int i = 0;
        for (byte b : digest) {
            int next = i + 1;
            hex[i] = digits[(b & 240) >>> 4];
            i = next + 1;
            hex[next] = digits[b & 15];
        }
        return new String(hex);
    }

    public File getNetworkCacheDir() {
        CacheDirProvider provider = (CacheDirProvider) this.value;
        File dir = new File(provider.context.getCacheDir(), "anim_network_cache");
        // A plain file at this path is deleted so that mkdirs can create the directory in its
        // place.
        if (dir.isFile()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Copies the stream in 1024-byte chunks into the temporary cache file for url, replacing any
     * earlier contents. The input stream is closed even if the output file cannot be opened.
     */
    public File writeToCache(String url, InputStream inputStream, AnimFileType fileType) throws IOException {
        String buildCacheFileName = buildCacheFileName(url, fileType, true);
        File file = new File(getNetworkCacheDir(), buildCacheFileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } finally {
            inputStream.close();
        }
        return file;
    }

    /**
     * Removes every run of non-word characters from url, so a/b.json?v=1 becomes abjsonv1. It then
     * adds the extension, with .temp before it when temp is true, as in .temp.json.
     */
    public static String buildCacheFileName(String url, AnimFileType fileType, boolean temp) {
        StringBuilder builder = android.support.v4.media.b_2.b("effective_anim_cache_");
        builder.append(url.replaceAll("\\W+", ""));
        String extension = fileType.toString();
        if (temp) {
            extension = ".temp" + extension;
        }
        builder.append(extension);
        return builder.toString();
    }
}

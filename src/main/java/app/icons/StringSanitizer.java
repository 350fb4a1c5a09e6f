/*
 * Groups unrelated static helpers: the screen orientation as a number, unpacking a zip into a
 * folder, and reducing a reflective Type. unpack reports failures to the given ConfigEntry instead
 * of throwing, and returns whether every entry was written. rawType and parameterUpperBound work
 * together to turn a generic signature into a concrete class. For example, List<? extends Number>
 * at index 0 gives Number, and rawType of that is Number.
 */
package app.icons;

import android.content.Context;
import android.content.res.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.config.model.ConfigEntry;

public final class StringSanitizer {
    /** PercentWidthFrameLayout's styled attributes (res/values/ui-grid.xml). */
    public static final int[] RestrictWidthConstraintLayout = com.oplus.viewtalk.R.styleable.RestrictWidthConstraintLayout;

    /**
     * Screen status for the settings screens: 1 in landscape, 0 otherwise.
     */
    public static int getScreenStatus(Context context) {
        // Square or undefined orientation also gives 0.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    /** Unzips zip into dir; an entry leaving dir or an I/O error goes to entry and gives false. */
    public static boolean unpack(File zip, File dir, ConfigEntry entry) {
        try (ZipFile file = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                ZipEntry item = entries.nextElement();
                File out = new File(dir, item.getName());
                // Canonical paths resolve .. and links, so an entry named ../x lands outside dir
                // and stops the whole unpack, and files written before it stay in place. The
                // trailing separator keeps a sibling folder such as dir2 from passing as dir.
                if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    throw new IOException("zip entry outside the folder: " + item.getName());
                }
                if (item.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Entries may come without their folder entries, so the parent folder is made
                // first. mkdirs results aren't checked, so a folder that can't be made shows up as
                // the FileOutputStream's IOException.
                out.getParentFile().mkdirs();
                try (InputStream in = file.getInputStream(item); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KiB chunks until read returns -1 at the end of the entry.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            // An empty zip also gives true.
            return true;
        } catch (IOException e) {
            if (entry != null) {
                entry.onError(e);
            }
            return false;
        }
    }

    /** The class a type erases to: List<String> gives List. */
    public static Class<?> rawType(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            // Builds an empty array of the component's raw class to get its array class, so
            // List<String>[] gives List[].
            return java.lang.reflect.Array.newInstance(rawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof TypeVariable) {
            // A type variable such as T erases to Object here, whatever its declared bound.
            return Object.class;
        }
        if (type instanceof WildcardType) {
            // A wildcard uses its first upper bound: ? extends Number gives Number, and ? super
            // Integer gives Object.
            return rawType(((WildcardType) type).getUpperBounds()[0]);
        }
        throw new IllegalArgumentException("Unexpected type " + type);
    }

    /** Type argument index of type, a wildcard taken at its upper bound. */
    public static Type parameterUpperBound(int index, ParameterizedType type) {
        Type argument = type.getActualTypeArguments()[index];
        // index must lie within the type's arguments, or the array access throws. Map<String, ?
        // extends List<Integer>> at index 1 gives List<Integer>.
        return argument instanceof WildcardType ? ((WildcardType) argument).getUpperBounds()[0] : argument;
    }
}

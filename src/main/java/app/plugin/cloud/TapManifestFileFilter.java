/*
 * Accepts only files named exactly TapManifest, case-sensitive, so the manifest can be picked out
 * of an unpacked plugin folder.
 */
package app.plugin.cloud;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileFilter;

public final class TapManifestFileFilter implements FileFilter {
    public static final TapManifestFileFilter INSTANCE = new TapManifestFileFilter();

    @Override
    public final boolean accept(File file) {
        return Intrinsics.areEqual(file.getName(), "TapManifest");
    }
}

/*
 * Stand-in for media3's MediaLibraryInfo (androidx.media3.common.MediaLibraryInfo): the names of
 * the library modules in use.
 */
package androidx.media3.common;

import java.util.HashSet;

public final class MediaLibraryInfo {
    private static final HashSet<String> registeredModules = new HashSet<>();

    private MediaLibraryInfo() {
    }

    /** Records that the named module is in use. */
    public static synchronized void registerModule(String name) {
        registeredModules.add(name);
    }
}

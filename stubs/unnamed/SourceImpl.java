/*
 * Stand-in for media3's HLS media source: here only its playlist tracker, which keeps one
 * MediaLoader per media playlist URL.
 */
package unnamed;

import android.net.Uri;

import java.util.HashMap;

public final class SourceImpl {
    /** The playlist tracker. */
    public static final class Loader {
        /** One MediaLoader per playlist URL. */
        public final HashMap<Uri, MediaLoader> cache = new HashMap<>();
    }

    public final Loader loader = new Loader();
}

/*
 * Stands in for androidx.core's WindowInsetsCompat, for its inset type masks.
 */
package androidx.core.view;

public final class WindowInsetsCompat {
    private WindowInsetsCompat() {
    }

    /** The inset types, as bits of a mask. */
    public static final class Type {
        static final int STATUS_BARS = 1;
        static final int NAVIGATION_BARS = 1 << 1;
        static final int CAPTION_BAR = 1 << 2;

        private Type() {
        }

        /** The status bar, the navigation bar and the caption bar. */
        public static int systemBars() {
            return STATUS_BARS | NAVIGATION_BARS | CAPTION_BAR;
        }
    }
}

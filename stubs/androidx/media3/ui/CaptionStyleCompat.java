/*
 * Stand-in for media3's CaptionStyleCompat (androidx.media3.ui.CaptionStyleCompat): colours, edge
 * and typeface of subtitle text, which the SubtitleView stand-in draws none of.
 */
package androidx.media3.ui;

import android.graphics.Typeface;

public final class CaptionStyleCompat {

    public CaptionStyleCompat(int foregroundColor, int backgroundColor, int windowColor, int edgeType, int edgeColor, Typeface typeface) {
    }
}

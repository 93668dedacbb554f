/*
 * Stand-in for media3's CaptionStyleCompat (androidx.media3.ui.CaptionStyleCompat): colours, edge
 * and typeface of subtitle text.
 */
package androidx.media3.ui;

import android.graphics.Typeface;

public final class CaptionStyleCompat {
    public static final int EDGE_TYPE_NONE = 0;
    public static final int EDGE_TYPE_OUTLINE = 1;

    /** Text colour. */
    public final int foregroundColor;
    /** Colour behind the text. */
    public final int backgroundColor;
    /** Colour of the window around the text. */
    public final int windowColor;
    /** One of the EDGE_TYPE_* values. */
    public final int edgeType;
    /** Colour of the edge. */
    public final int edgeColor;
    /** Typeface of the text, or null for the default. */
    public final Typeface typeface;

    public CaptionStyleCompat(int foregroundColor, int backgroundColor, int windowColor, int edgeType, int edgeColor, Typeface typeface) {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.windowColor = windowColor;
        this.edgeType = edgeType;
        this.edgeColor = edgeColor;
        this.typeface = typeface;
    }
}

/*
 * Stand-in for media3's SubtitleView (androidx.media3.ui.SubtitleView): the view subtitles are
 * drawn in, with their style, size and bottom padding. The player stand-in decodes no subtitles,
 * so it holds the settings and draws no text.
 */
package androidx.media3.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class SubtitleView extends FrameLayout {
    private CaptionStyleCompat style;
    private float bottomPaddingFraction = 0.08f;
    private boolean applyEmbeddedFontSizes = true;
    private float textSizeFraction = 0.0533f;

    public SubtitleView(Context context) {
        super(context);
    }

    public void setStyle(CaptionStyleCompat style) {
        this.style = style;
    }

    /** The space under the text, as a fraction of the view's height. */
    public void setBottomPaddingFraction(float bottomPaddingFraction) {
        this.bottomPaddingFraction = bottomPaddingFraction;
    }

    public void setApplyEmbeddedFontSizes(boolean applyEmbeddedFontSizes) {
        this.applyEmbeddedFontSizes = applyEmbeddedFontSizes;
    }

    /** The text size, as a fraction of the view's height. */
    public void setFractionalTextSize(float fractionOfHeight) {
        this.textSizeFraction = fractionOfHeight;
    }
}

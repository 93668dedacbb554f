/*
 * Stand-in for media3's SubtitleView (androidx.media3.ui.SubtitleView): the view subtitles are
 * drawn in. The player stand-in decodes no subtitles, so it draws no text and its style, size and
 * padding settings change nothing.
 */
package androidx.media3.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class SubtitleView extends FrameLayout {

    public SubtitleView(Context context) {
        super(context);
    }

    public void setStyle(CaptionStyleCompat style) {
    }

    /** The space under the text, as a fraction of the view's height. */
    public void setBottomPaddingFraction(float bottomPaddingFraction) {
    }

    public void setApplyEmbeddedFontSizes(boolean applyEmbeddedFontSizes) {
    }

    /** The text size, as a fraction of the view's height. */
    public void setFractionalTextSize(float fractionOfHeight) {
    }
}

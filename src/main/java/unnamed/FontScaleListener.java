/*
 * Keeps the subtitle size the user chose: when the tracks change, the player's new text track
 * could bring its own sizes, so a size other than 100 % is set again on the subtitle view.
 */
package unnamed;

import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.ui.SubtitleView;

import com.fenrelin.nrplayer.PlayerActivity;

public final class FontScaleListener implements Player.Listener {
    /** The chosen size in percent; 100 leaves the stream's own sizes. */
    public final int percent;
    public final SubtitleView subtitleView;
    /** The chosen size as a fraction, percent / 100. */
    public final float fraction;

    public FontScaleListener(PlayerActivity activity, int percent, SubtitleView subtitleView, float fraction) {
        this.percent = percent;
        this.subtitleView = subtitleView;
        this.fraction = fraction;
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        if (percent != 100) {
            subtitleView.setApplyEmbeddedFontSizes(false);
            subtitleView.setFractionalTextSize(0.0533f * fraction);
        }
    }
}

/*
 * Redraws the info overlay when the audio decoder gets a new input format, since the overlay shows
 * its codec, bitrate, sample rate and channels.
 */
package unnamed;

import android.view.View;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import com.fenrelin.nrplayer.PlayerActivity;

public final class TrackListener implements AnalyticsListener {
    public final PlayerActivity activity;

    public TrackListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format,
            DecoderReuseEvaluation decoderReuseEvaluation) {
        PlayerActivity activity = this.activity;
        if (activity.info.getVisibility() == View.VISIBLE) {
            activity.mainHandler.post(new PlayerTask(14, activity));
        }
    }
}

/*
 * Stand-in for media3's AnalyticsListener (androidx.media3.exoplayer.analytics.AnalyticsListener):
 * receives the player's analytics events, each stamped with an EventTime.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

public interface AnalyticsListener {
    /** When an event happened. */
    final class EventTime {
        /** SystemClock.elapsedRealtime() at the event. */
        public final long realtimeMs;
        /** Playback position at the event, in ms. */
        public final long currentPlaybackPositionMs;

        public EventTime(long realtimeMs, long currentPlaybackPositionMs) {
            this.realtimeMs = realtimeMs;
            this.currentPlaybackPositionMs = currentPlaybackPositionMs;
        }
    }

    /**
     * The format of the audio that plays changed; decoderReuseEvaluation is null when no decoder
     * was in use.
     */
    default void onAudioInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
    }
}

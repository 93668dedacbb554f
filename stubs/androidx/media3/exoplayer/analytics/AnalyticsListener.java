/*
 * Stand-in for media3's AnalyticsListener (androidx.media3.exoplayer.analytics.AnalyticsListener):
 * receives the player's analytics events, each stamped with an EventTime.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

public interface AnalyticsListener {
    /** When an event happened (the stand-in's listeners read nothing from it). */
    final class EventTime {
    }

    /**
     * The format of the audio that plays changed; decoderReuseEvaluation is null when no decoder
     * was in use.
     */
    default void onAudioInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
    }
}

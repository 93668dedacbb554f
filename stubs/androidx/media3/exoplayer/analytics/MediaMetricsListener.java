/*
 * Stand-in for media3's MediaMetricsListener (androidx.media3.exoplayer.analytics): here only the
 * platform playback session it reports its metrics events to (TaskRunnable kinds 14 to 18).
 * Nothing here creates one.
 */
package androidx.media3.exoplayer.analytics;

import android.media.metrics.PlaybackSession;

public final class MediaMetricsListener {
    /** Receives the track change, network, error, metrics and state events. */
    public PlaybackSession playbackSession;
}

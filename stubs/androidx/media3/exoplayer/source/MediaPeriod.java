/*
 * Stand-in for media3's MediaPeriod: one period of media that the player prepares, selects tracks
 * in, seeks and reads through sample streams.
 */
package androidx.media3.exoplayer.source;

import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

import java.io.IOException;

public interface MediaPeriod extends SequenceableLoader {

    /** Told when the period is prepared and when it wants to load on. */
    interface Callback extends SequenceableLoader.Callback<MediaPeriod> {
        void onPrepared(MediaPeriod mediaPeriod);
    }

    void prepare(Callback callback, long positionUs);

    void maybeThrowPrepareError() throws IOException;

    TrackGroupArray getTrackGroups();

    /**
     * Applies the selections: streams of dropped selections are released, new ones are written into
     * streams; returns the position at which the selection takes effect.
     */
    long selectTracks(ExoTrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams,
            boolean[] streamResetFlags, long positionUs);

    void discardBuffer(long positionUs, boolean toKeyframe);

    /** A position to report once after a discontinuity, or C.TIME_UNSET. */
    long readDiscontinuity();

    long seekToUs(long positionUs);

    long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters);
}

/*
 * WrappingMediaPeriod clips a media period to [startUs, endUs]: positions from the wrapped period
 * are clamped, seek tolerances bounded, streams wrapped, the start reported once as a
 * discontinuity and the wrapped period's callbacks relayed with the clipping period as source.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.LoadingInfo;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.source.ClippingMediaSource.IllegalClippingException;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.SampleStream;
import androidx.media3.exoplayer.source.SequenceableLoader;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WrappingMediaPeriodTest {
    /**
     * Equals Long.MIN_VALUE + 1, the same value as C.TIME_UNSET.
     */
    private static final long UNSET = -9223372036854775807L;

    /** A wrapped period that answers with set values and keeps what it was given. */
    private static final class Child implements MediaPeriod {
        /**
         * A single value answers seekToUs, selectTracks and both position getters, so each
         * assertion sets it first.
         */
        long positionUs;
        /**
         * What readDiscontinuity returns; UNSET means the child has none.
         */
        long discontinuityUs = UNSET;
        SeekParameters seekParameters;
        /**
         * Captured in prepare so the test can fire the child's callbacks by hand.
         */
        Callback callback;
        final SampleStream stream = new SampleStream() { };

        @Override public void prepare(Callback callback, long positionUs) { this.callback = callback; }
        @Override public void maybeThrowPrepareError() { }
        @Override public TrackGroupArray getTrackGroups() { return new TrackGroupArray(); }
        @Override public void discardBuffer(long positionUs, boolean toKeyframe) { }
        @Override public long readDiscontinuity() { return discontinuityUs; }
        @Override public long seekToUs(long positionUs) { return this.positionUs; }
        @Override public long getBufferedPositionUs() { return positionUs; }
        @Override public long getNextLoadPositionUs() { return positionUs; }
        @Override public boolean continueLoading(LoadingInfo loadingInfo) { return false; }
        @Override public boolean isLoading() { return false; }
        @Override public void reevaluateBuffer(long positionUs) { }

        @Override
        public long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
            this.seekParameters = seekParameters;
            return positionUs;
        }

        @Override
        public long selectTracks(ExoTrackSelection[] selections, boolean[] retain, SampleStream[] streams, boolean[] reset, long positionUs) {
            // Only slot 0 is filled, enough for the single selection used.
            streams[0] = stream;
            return this.positionUs;
        }
    }

    private static ExoTrackSelection selection(String mimeType) {
        Format format = new Format.Builder().setSampleMimeType(mimeType).build();
        // A selection is reduced to its format, which carries only a sample MIME type.
        return () -> format;
    }

    @Test
    public void positionsAreClampedIntoTheWindow() {
        Child child = new Child();
        WrappingMediaPeriod clipped = new WrappingMediaPeriod(child, false, 1000, 5000);
        child.positionUs = 0;
        // The child reports 0, which is raised to the window start of 1000.
        assertEquals(1000, clipped.seekToUs(0));
        child.positionUs = 6000;
        assertEquals(5000, clipped.seekToUs(6000));
        // Past the end (6000 > 5000) both positions come back as Long.MIN_VALUE; inside the
        // window, 4999, they pass through.
        assertEquals(Long.MIN_VALUE, clipped.getBufferedPositionUs());
        assertEquals(Long.MIN_VALUE, clipped.getNextLoadPositionUs());
        child.positionUs = 4999;
        assertEquals(4999, clipped.getBufferedPositionUs());

        // Long.MIN_VALUE as endUs leaves the window open at the end, so 6000 is not clamped.
        WrappingMediaPeriod openEnd = new WrappingMediaPeriod(child, false, 1000, Long.MIN_VALUE);
        child.positionUs = 6000;
        assertEquals(6000, openEnd.seekToUs(6000));
        assertEquals(6000, openEnd.getBufferedPositionUs());
    }

    @Test
    public void seekTolerancesAreBoundedByTheWindow() {
        Child child = new Child();
        WrappingMediaPeriod clipped = new WrappingMediaPeriod(child, false, 1000, 5000);
        // Tolerances of 10000 are cut to the room in the window: before 3000 − 1000 = 2000, after
        // 5000 − 3000 = 2000.
        assertEquals(3000, clipped.getAdjustedSeekPositionUs(3000, new SeekParameters(10_000, 10_000)));
        assertEquals(2000, child.seekParameters.toleranceBeforeUs);
        assertEquals(2000, child.seekParameters.toleranceAfterUs);
        SeekParameters exact = new SeekParameters(0, 0);
        clipped.getAdjustedSeekPositionUs(3000, exact);
        // Parameters that already fit reach the child as the very same instance.
        assertSame(exact, child.seekParameters);
    }

    @Test
    public void startIsReportedOnceAndKeptOnlyForNonSyncSamples() {
        Child child = new Child();
        WrappingMediaPeriod clipped = new WrappingMediaPeriod(child, true, 1000, 5000);
        // With true as the second argument, the start is returned once as a discontinuity, then
        // UNSET.
        assertEquals(1000, clipped.readDiscontinuity());
        assertEquals(UNSET, clipped.readDiscontinuity());
        // A child discontinuity of 500, before the window start, comes back as UNSET, while 3000,
        // inside the window, passes through.
        child.discontinuityUs = 500;
        assertEquals(UNSET, clipped.readDiscontinuity());
        child.discontinuityUs = 3000;
        assertEquals(3000, clipped.readDiscontinuity());

        // Streams are handed out wrapped; a video selection keeps the pending start, audio drops it.
        child.discontinuityUs = UNSET;
        child.positionUs = 2000;
        WrappingMediaPeriod video = new WrappingMediaPeriod(child, true, 2000, 5000);
        SampleStream[] streams = new SampleStream[1];
        assertEquals(2000, video.selectTracks(new ExoTrackSelection[] {selection("video/avc")}, new boolean[1], streams, new boolean[1], 2000));
        assertSame(child.stream, ((ClippingSampleStream) streams[0]).childStream);
        // After a video selection the pending start of 2000 is still reported.
        assertEquals(2000, video.readDiscontinuity());
        WrappingMediaPeriod audio = new WrappingMediaPeriod(child, true, 2000, 5000);
        audio.selectTracks(new ExoTrackSelection[] {selection("audio/mpeg")}, new boolean[1], new SampleStream[1], new boolean[1], 2000);
        // After an audio/mpeg selection the pending start is dropped.
        assertEquals(UNSET, audio.readDiscontinuity());
    }

    @Test
    public void callbacksAreRelayedWithTheClippingPeriodAndStoredErrorIsThrown() {
        Child child = new Child();
        WrappingMediaPeriod clipped = new WrappingMediaPeriod(child, false, 0, 5000);
        MediaPeriod[] seen = new MediaPeriod[2];
        clipped.prepare(new MediaPeriod.Callback() {
            @Override public void onPrepared(MediaPeriod period) { seen[0] = period; }
            @Override public void onContinueLoadingRequested(MediaPeriod source) { seen[1] = source; }
        }, 0);
        // The child reports itself; the relayed calls at 450 and 451 carry the clipping period
        // instead.
        child.callback.onPrepared(child);
        ((SequenceableLoader.Callback<MediaPeriod>) child.callback).onContinueLoadingRequested(child);
        assertSame(clipped, seen[0]);
        assertSame(clipped, seen[1]);

        seen[0] = null;
        // With a stored error, onPrepared is withheld and the error is thrown by
        // maybeThrowPrepareError instead.
        clipped.pendingError = new IllegalClippingException(1);
        child.callback.onPrepared(child);
        assertEquals(null, seen[0]);
        assertThrows(IllegalClippingException.class, clipped::maybeThrowPrepareError);
    }
}

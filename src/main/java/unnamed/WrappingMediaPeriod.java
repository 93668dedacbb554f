/*
 * Wraps a MediaPeriod and keeps every position it reports inside the window from startUs to endUs,
 * with endUs equal to Long.MIN_VALUE leaving the end open. Caller calls are forwarded to
 * mediaPeriod, and the positions that come back are clamped into the window. prepare registers
 * this wrapper as the wrapped period's callback, so its onContinueLoadingRequested and onPrepared
 * notifications are relayed to callback with this wrapper as source. Track selection in
 * selectTracks swaps each caller-side stream for a ClippingSampleStream around the child stream.
 * pendingSeekUs holds one position that readDiscontinuity() reports once; seekToUs clears it.
 */
package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.LoadingInfo;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.source.ClippingMediaSource;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.SampleStream;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

public final class WrappingMediaPeriod implements MediaPeriod, MediaPeriod.Callback {
    public final MediaPeriod mediaPeriod;
    public long startUs;
    public long endUs;
    /**
     * Caller-facing wrappers, index-aligned with the streams array last passed to selectTracks; null where no
     * stream is enabled.
     */
    public ClippingSampleStream[] sampleStreams;
    public MediaPeriod.Callback callback;
    // C.TIME_UNSET marks an unset time, Long.MIN_VALUE an open end.
    public long pendingSeekUs;
    /**
     * Last value returned by readDiscontinuity(), so a clamped wrapped position is reported only when it changes.
     */
    public long lastReportedUs;
    /**
     * While non-null, onPrepared drops notifications and maybeThrowPrepareError throws it.
     */
    public ClippingMediaSource.IllegalClippingException pendingError;

    public WrappingMediaPeriod(MediaPeriod mediaPeriod, boolean enableEdgeEvents, long startUs, long endUs) {
        this.mediaPeriod = mediaPeriod;
        this.sampleStreams = new ClippingSampleStream[0];
        // With enableEdgeEvents set, startUs becomes pending, so the first readDiscontinuity() call can report
        // it.
        this.pendingSeekUs = enableEdgeEvents ? startUs : C.TIME_UNSET;
        this.lastReportedUs = C.TIME_UNSET;
        this.startUs = startUs;
        this.endUs = endUs;
    }

    @Override
    public final void onContinueLoadingRequested(MediaPeriod source) {
        MediaPeriod.Callback listener = this.callback;
        // getClass() throws NullPointerException if prepare has not yet stored callback.
        listener.getClass();
        listener.onContinueLoadingRequested(this);
    }

    @Override
    public final long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        // Any other position has its seek tolerances bounded by the window. For startUs 1000,
        // endUs 5000 and position 3000, constrainValue gets bounds of 2000 back and 2000 forward; with an
        // open end the forward bound is Long.MAX_VALUE.
        if (positionUs == this.startUs) {
            return this.startUs;
        }
        long clampedBefore = Util.constrainValue(seekParameters.toleranceBeforeUs, 0L, positionUs - this.startUs);
        long endUs = this.endUs;
        long clampedAfter = Util.constrainValue(seekParameters.toleranceAfterUs, 0L, endUs == Long.MIN_VALUE ? Long.MAX_VALUE : endUs - positionUs);
        // A new SeekParameters is built only when a value changed; otherwise the caller's instance is passed
        // on.
        if (clampedBefore != seekParameters.toleranceBeforeUs || clampedAfter != seekParameters.toleranceAfterUs) {
            seekParameters = new SeekParameters(clampedBefore, clampedAfter);
        }
        return this.mediaPeriod.getAdjustedSeekPositionUs(positionUs, seekParameters);
    }

    @Override
    public final boolean isLoading() {
        return this.mediaPeriod.isLoading();
    }

    public final boolean isPendingInitialDiscontinuity() {
        // True while a position waits to be reported by readDiscontinuity().
        return this.pendingSeekUs != C.TIME_UNSET;
    }

    @Override
    public final void onPrepared(MediaPeriod period) {
        // The notification is relayed with this wrapper, not the wrapped period, as its source.
        if (this.pendingError != null) {
            return;
        }
        MediaPeriod.Callback listener = this.callback;
        listener.getClass();
        listener.onPrepared(this);
    }

    @Override
    public final long selectTracks(ExoTrackSelection[] selections, boolean[] retainFlags, SampleStream[] streams, boolean[] resetFlags, long positionUs) {
        // Replaced before the wrapped call so the loop below compares each child against the
        // caller's current wrapper. Non-null entries must be ClippingSampleStream, or the cast throws
        // ClassCastException.
        this.sampleStreams = new ClippingSampleStream[streams.length];
        SampleStream[] childStreams = new SampleStream[streams.length];
        for (int i = 0; i < streams.length; i++) {
            ClippingSampleStream stream = (ClippingSampleStream) streams[i];
            this.sampleStreams[i] = stream;
            childStreams[i] = stream != null ? stream.childStream : null;
        }
        long endUs = this.endUs;
        long enabledUs = this.mediaPeriod.selectTracks(selections, retainFlags, childStreams, resetFlags, positionUs);
        // Raised to at least positionUs and, with a closed end, lowered to endUs: position 2000,
        // wrapped result 1500 and endUs 5000 give 2000.
        long clampedUs = Math.max(enabledUs, positionUs);
        if (endUs != Long.MIN_VALUE) {
            clampedUs = Math.min(clampedUs, endUs);
        }
        // The pending position survives only if the wrapped period started before the requested
        // position, or if a selected format is rejected by
        // MimeTypes.allSamplesAreSyncSamples.
        long newPendingUs = C.TIME_UNSET;
        if (isPendingInitialDiscontinuity()) {
            // Wrapped result 1500 against position 2000 keeps it. A result of 0 that is not below
            // positionUs skips the format check and drops it.
            boolean keepPending = enabledUs < positionUs;
            if (!keepPending && enabledUs != 0L) {
                for (ExoTrackSelection selection : selections) {
                    if (selection != null) {
                        Format format = selection.getSelectedFormat();
                        if (!MimeTypes.allSamplesAreSyncSamples(format.sampleMimeType, format.codecs)) {
                            keepPending = true;
                            break;
                        }
                    }
                }
            }
            if (keepPending) {
                // The kept value is the clamped result, not the old pending position.
                newPendingUs = clampedUs;
            }
        }
        this.pendingSeekUs = newPendingUs;
        for (int i = 0; i < streams.length; i++) {
            SampleStream childStream = childStreams[i];
            ClippingSampleStream[] wrapped = this.sampleStreams;
            if (childStream == null) {
                wrapped[i] = null;
            } else if (wrapped[i] == null || wrapped[i].childStream != childStream) {
                this.sampleStreams[i] = new ClippingSampleStream(this, childStream);
            }
            // Writes the wrappers back into the caller's array, so the caller only ever holds
            // ClippingSampleStream instances.
            streams[i] = this.sampleStreams[i];
        }
        return clampedUs;
    }

    @Override
    public final long getBufferedPositionUs() {
        long endUs = this.endUs;
        long bufferedUs = this.mediaPeriod.getBufferedPositionUs();
        // Reaching a closed end maps to Long.MIN_VALUE: with endUs 5000, buffered 5000 returns
        // Long.MIN_VALUE and 4999 passes through.
        return (bufferedUs == Long.MIN_VALUE || (endUs != Long.MIN_VALUE && bufferedUs >= endUs)) ? Long.MIN_VALUE : bufferedUs;
    }

    @Override
    public final long readDiscontinuity() {
        if (isPendingInitialDiscontinuity()) {
            long pendingUs = this.pendingSeekUs;
            // Clearing before the recursive call sends it down the non-pending path, so it
            // recurses only once.
            this.pendingSeekUs = C.TIME_UNSET;
            long reportedUs = this.lastReportedUs = pendingUs;
            // With the pending position cleared, this reads the wrapped period's own value.
            long wrappedUs = readDiscontinuity();
            // The recursive call returns the unset marker when the clamped wrapped value equals
            // the pending value just recorded, and the pending value is then reported instead.
            if (wrappedUs != C.TIME_UNSET) {
                reportedUs = wrappedUs;
            }
            return reportedUs;
        }
        long endUs = this.endUs;
        long wrappedUs = this.mediaPeriod.readDiscontinuity();
        if (wrappedUs != C.TIME_UNSET) {
            // Clamped into the window: with startUs 1000 and endUs 5000, 500 becomes 1000 and 6000
            // becomes 5000.
            long clampedUs = Math.max(wrappedUs, this.startUs);
            if (endUs != Long.MIN_VALUE) {
                clampedUs = Math.min(clampedUs, endUs);
            }
            // Repeated calls with an unchanged clamped value return the unset marker.
            if (clampedUs != this.lastReportedUs) {
                this.lastReportedUs = clampedUs;
                return clampedUs;
            }
        }
        return C.TIME_UNSET;
    }

    @Override
    public final void prepare(MediaPeriod.Callback listener, long positionUs) {
        this.callback = listener;
        // Passing this wrapper rather than listener routes the wrapped period's notifications
        // through onContinueLoadingRequested and onPrepared here.
        this.mediaPeriod.prepare(this, positionUs);
    }

    @Override
    public final TrackGroupArray getTrackGroups() {
        return this.mediaPeriod.getTrackGroups();
    }

    @Override
    public final boolean continueLoading(LoadingInfo loadingInfo) {
        return this.mediaPeriod.continueLoading(loadingInfo);
    }

    @Override
    public final long getNextLoadPositionUs() {
        long endUs = this.endUs;
        long nextUs = this.mediaPeriod.getNextLoadPositionUs();
        // Applies the same end mapping as getBufferedPositionUs to the wrapped
        // getNextLoadPositionUs() value.
        return (nextUs == Long.MIN_VALUE || (endUs != Long.MIN_VALUE && nextUs >= endUs)) ? Long.MIN_VALUE : nextUs;
    }

    @Override
    public final void maybeThrowPrepareError() {
        try {
            ClippingMediaSource.IllegalClippingException error = this.pendingError;
            if (error != null) {
                // A stored error is thrown before the wrapped period is asked.
                throw error;
            }
            this.mediaPeriod.maybeThrowPrepareError();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void discardBuffer(long positionUs, boolean toKeyframe) {
        this.mediaPeriod.discardBuffer(positionUs, toKeyframe);
    }

    @Override
    public final long seekToUs(long positionUs) {
        // A seek discards any pending position and resets each wrapper's sentEos flag before seeking the
        // wrapped period.
        this.pendingSeekUs = C.TIME_UNSET;
        ClippingSampleStream[] streams = this.sampleStreams;
        for (ClippingSampleStream stream : streams) {
            if (stream != null) {
                stream.sentEos = false;
            }
        }
        long seekUs = this.mediaPeriod.seekToUs(positionUs);
        long endUs = this.endUs;
        long clampedUs = Math.max(seekUs, this.startUs);
        // Clamped like selectTracks: startUs 1000 and a seek result of 0 give 1000.
        return endUs != Long.MIN_VALUE ? Math.min(clampedUs, endUs) : clampedUs;
    }

    @Override
    public final void reevaluateBuffer(long positionUs) {
        this.mediaPeriod.reevaluateBuffer(positionUs);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable keeps its own type, and the declared return is
        // never reached.
        throw (T) thrown;
    }
}

/*
 * Stand-in for media3's SequenceableLoader: a loader that the player asks to load on, piece by
 * piece, and that tells how far it has buffered.
 */
package androidx.media3.exoplayer.source;

import androidx.media3.exoplayer.LoadingInfo;

public interface SequenceableLoader {

    /** Told by a loader that wants continueLoading to be called. */
    interface Callback<T extends SequenceableLoader> {
        void onContinueLoadingRequested(T source);
    }

    /** Buffered position in microseconds, or Long.MIN_VALUE when all is buffered. */
    long getBufferedPositionUs();

    /** Where the next load starts, or Long.MIN_VALUE when loading is finished. */
    long getNextLoadPositionUs();

    /** Asks to load on; returns whether a load was started. */
    boolean continueLoading(LoadingInfo loadingInfo);

    boolean isLoading();

    void reevaluateBuffer(long positionUs);
}

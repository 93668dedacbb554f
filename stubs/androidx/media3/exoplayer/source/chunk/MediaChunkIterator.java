/*
 * Stand-in for media3's MediaChunkIterator: steps through the media chunks of a stream and tells
 * the time range of the current one.
 */
package androidx.media3.exoplayer.source.chunk;

public interface MediaChunkIterator {

    /** Whether the iterator has moved past the last chunk. */
    boolean isEnded();

    /** Moves to the next chunk; returns whether there is one. */
    boolean next();

    long getChunkStartTimeUs();

    long getChunkEndTimeUs();
}

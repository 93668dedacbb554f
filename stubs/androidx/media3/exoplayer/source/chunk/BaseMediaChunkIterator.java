/*
 * Stand-in for media3's BaseMediaChunkIterator: an index that runs from fromIndex to toIndex,
 * starting one before fromIndex so that next() moves onto the first chunk.
 */
package androidx.media3.exoplayer.source.chunk;

import java.util.NoSuchElementException;

public abstract class BaseMediaChunkIterator implements MediaChunkIterator {
    private final long fromIndex;
    private final long toIndex;
    private long currentIndex;

    public BaseMediaChunkIterator(long fromIndex, long toIndex) {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.currentIndex = fromIndex - 1;
    }

    @Override
    public boolean isEnded() {
        return currentIndex > toIndex;
    }

    @Override
    public boolean next() {
        currentIndex++;
        return !isEnded();
    }

    /** Throws when the iterator is not on a chunk (before the first next() or after the end). */
    protected final void checkInBounds() {
        if (currentIndex < fromIndex || currentIndex > toIndex) {
            throw new NoSuchElementException();
        }
    }

    protected final long getCurrentIndex() {
        return currentIndex;
    }
}

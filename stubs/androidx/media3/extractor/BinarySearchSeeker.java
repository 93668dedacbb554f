/*
 * Stand-in for media3's BinarySearchSeeker (androidx.media3.extractor.BinarySearchSeeker): the
 * parts a timestamp seeker answers a binary search with.
 */
package androidx.media3.extractor;

import java.io.IOException;

public final class BinarySearchSeeker {
    /** Turns a seek time into the target value a TimestampSeeker searches for (a sample number, say). */
    public interface SeekTimestampConverter {
        long timeUsToTargetTime(long timeUs);
    }

    /** Finds where, around the input's position, a target timestamp lies. */
    public interface TimestampSeeker {
        TimestampSearchResult searchForTimestamp(ExtractorInput input, long targetTimestamp) throws IOException;
    }

    /** The outcome of one search step. */
    public static final class TimestampSearchResult {
        /** 0: the target lies in the range found; -1: the range starts after it; -2: it ends before it. */
        public final int type;
        /** The timestamp to narrow the search with, or C.TIME_UNSET. */
        public final long timestampToUpdate;
        /** The byte position to narrow the search with, or to read from when found. */
        public final long bytePositionToUpdate;

        public TimestampSearchResult(int type, long timestampToUpdate, long bytePositionToUpdate) {
            this.type = type;
            this.timestampToUpdate = timestampToUpdate;
            this.bytePositionToUpdate = bytePositionToUpdate;
        }
    }

    private BinarySearchSeeker() {
    }
}

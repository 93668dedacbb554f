/*
 * TimelineSegment walks the chunks of a DASH segment index (kind 0) or of a SmoothStreaming chunk
 * table (kind 1) and reports each chunk's start and end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.NoSuchElementException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric provides the Android classes that the chunk iterators use.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineSegmentTest {

    @Test
    public void chunkTableIteratorDerivesEndsFromNextStart() {
        // Kind 1 over start times of 0, 2 and 4 s; the 1.5 s matches the last chunk's length, as
        // the end of 5.5 s shows.
        TimelineSegment chunks = new TimelineSegment(new ChunkTable(new long[] {0, 2_000_000, 4_000_000}, 1_500_000), 1);
        // Before the first next there is no current chunk, so the getters throw.
        assertThrows(NoSuchElementException.class, chunks::getChunkStartTimeUs);
        // The first next yields the chunk that starts at 2 s.
        assertTrue(chunks.next());
        assertEquals(2_000_000, chunks.getChunkStartTimeUs());
        // A chunk's end is the start of the following chunk: 4 s.
        assertEquals(4_000_000, chunks.getChunkEndTimeUs());
        assertTrue(chunks.next());
        assertEquals(4_000_000, chunks.getChunkStartTimeUs());
        // The last chunk has no following start, so its end is 4 s + 1.5 s = 5.5 s.
        assertEquals(5_500_000, chunks.getChunkEndTimeUs());
        assertFalse(chunks.next());
        // Once next returns false, the getters throw again.
        assertThrows(NoSuchElementException.class, chunks::getChunkEndTimeUs);
    }

    @Test
    public void segmentIteratorReadsTheIndexRange() {
        SegmentTimeline index = new SegmentTimeline(10, new long[] {0, 3_000_000, 6_000_000}, new long[] {3_000_000, 3_000_000, 2_000_000});
        // The range 11 to 12 covers the index's second and third entries, as the start times 3 s
        // and 6 s show.
        TimelineSegment segments = new TimelineSegment(index, 11, 12);
        segments.next();
        assertEquals(3_000_000, segments.getChunkStartTimeUs());
        segments.next();
        assertEquals(6_000_000, segments.getChunkStartTimeUs());
        // The end is the start plus that entry's duration: 6 s + 2 s = 8 s.
        assertEquals(8_000_000, segments.getChunkEndTimeUs());
        // There is no chunk past the end of the range.
        assertFalse(segments.next());
    }
}

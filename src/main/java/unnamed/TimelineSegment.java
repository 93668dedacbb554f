/*
 * Iterates over chunks from one of two sources chosen by the constructor. Kind 0 reads start and
 * end times from a SegmentTimeline over a given index range. Kind 1 walks a ChunkTable from a
 * start index to its last entry and derives the end as the start from timesUs plus durationAt. For
 * example, start 2000000 and duration 500000 give 2500000. Both kinds call checkInBounds before
 * reading.
 */
package unnamed;

import androidx.media3.exoplayer.source.chunk.BaseMediaChunkIterator;

public final class TimelineSegment extends BaseMediaChunkIterator {

	public final int kind;
	public final Object source;

	public TimelineSegment(SegmentTimeline timeline, long fromIndex, long toIndex) {
		super(fromIndex, toIndex);
		this.kind = 0;
		this.source = timeline;
	}

	public TimelineSegment(ChunkTable chunkIndex, int i) {
		super(i, chunkIndex.length - 1);
		this.kind = 1;
		this.source = chunkIndex;
	}

	@Override
	public final long getChunkEndTimeUs() {
		long e;
		switch (this.kind) {
		case 0:
			checkInBounds();
			e = ((SegmentTimeline) this.source).endTime(getCurrentIndex());
			break;
		default:
			long start = getChunkStartTimeUs();
			e = ((ChunkTable) this.source).durationAt((int) getCurrentIndex())
					+ start;
			break;
		}
		return e;
	}

	@Override
	public final long getChunkStartTimeUs() {
		long j;
		switch (this.kind) {
		case 0:
			checkInBounds();
			j = ((SegmentTimeline) this.source).startTime(getCurrentIndex());
			break;
		default:
			checkInBounds();
			j = ((ChunkTable) this.source).timesUs[(int) getCurrentIndex()];
			break;
		}
		return j;
	}
}

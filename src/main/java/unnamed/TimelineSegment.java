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

	public TimelineSegment(ChunkTable chunkIndex, int fromIndex) {
		super(fromIndex, chunkIndex.length - 1);
		this.kind = 1;
		this.source = chunkIndex;
	}

	@Override
	public final long getChunkEndTimeUs() {
		long endUs;
		switch (this.kind) {
		case 0:
			checkInBounds();
			endUs = ((SegmentTimeline) this.source).endTime(getCurrentIndex());
			break;
		default:
			long start = getChunkStartTimeUs();
			endUs = ((ChunkTable) this.source).durationAt((int) getCurrentIndex())
					+ start;
			break;
		}
		return endUs;
	}

	@Override
	public final long getChunkStartTimeUs() {
		long startUs;
		switch (this.kind) {
		case 0:
			checkInBounds();
			startUs = ((SegmentTimeline) this.source).startTime(getCurrentIndex());
			break;
		default:
			checkInBounds();
			startUs = ((ChunkTable) this.source).timesUs[(int) getCurrentIndex()];
			break;
		}
		return startUs;
	}
}

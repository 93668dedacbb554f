/*
 * Stand-in for the DASH representation's segment index as the chunk iterator reads it: segment
 * numbers from firstSegmentNum, each with a start time and a duration in microseconds.
 */
package unnamed;

public final class SegmentTimeline {
    /** Number of the first segment. */
    public final long firstSegmentNum;
    /** Start time of each segment, in microseconds. */
    public final long[] startTimesUs;
    /** Duration of each segment, in microseconds. */
    public final long[] durationsUs;

    public SegmentTimeline(long firstSegmentNum, long[] startTimesUs, long[] durationsUs) {
        this.firstSegmentNum = firstSegmentNum;
        this.startTimesUs = startTimesUs;
        this.durationsUs = durationsUs;
    }

    public long startTime(long segmentNum) {
        return startTimesUs[(int) (segmentNum - firstSegmentNum)];
    }

    public long endTime(long segmentNum) {
        int index = (int) (segmentNum - firstSegmentNum);
        return startTimesUs[index] + durationsUs[index];
    }
}

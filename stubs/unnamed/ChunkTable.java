/*
 * Stand-in for a SmoothStreaming stream element's chunk list: chunk start times in microseconds;
 * a chunk lasts until the next one starts, the last one for lastChunkDurationUs.
 */
package unnamed;

public final class ChunkTable {
    /** Number of chunks. */
    public final int length;
    /** Start time of each chunk, in microseconds. */
    public final long[] timesUs;
    /** Duration of the last chunk, in microseconds. */
    public final long lastChunkDurationUs;

    public ChunkTable(long[] timesUs, long lastChunkDurationUs) {
        this.length = timesUs.length;
        this.timesUs = timesUs;
        this.lastChunkDurationUs = lastChunkDurationUs;
    }

    public long durationAt(int index) {
        return index == length - 1 ? lastChunkDurationUs : timesUs[index + 1] - timesUs[index];
    }
}

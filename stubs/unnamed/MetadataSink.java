/*
 * Stand-in for the listener of media3's ICY data source inside its progressive media period: it
 * says where the next ICY metadata sample goes (trackOutput) and at what time (timeUs before the
 * first sample, then no earlier than the period's largest queued timestamp).
 */
package unnamed;

import androidx.media3.extractor.TrackOutput;

public final class MetadataSink {
    /** The media period that queues the samples. */
    public interface Period {
        /** The largest timestamp queued so far, in us. */
        long getLargestTimestamp(boolean includeDisabledTracks);
    }

    /** Whether a metadata sample has been written already. */
    public boolean hasOutputFormat;
    /** Time of the first metadata sample, in us. */
    public long timeUs;
    /** The period whose queued timestamps later samples follow. */
    public final Period timestampAdjuster;
    /** Where the metadata samples go. */
    public final TrackOutput trackOutput;

    public MetadataSink(Period timestampAdjuster, TrackOutput trackOutput) {
        this.timestampAdjuster = timestampAdjuster;
        this.trackOutput = trackOutput;
    }
}

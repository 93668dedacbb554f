/*
 * Stand-in for media3's SubtitleExtractor (androidx.media3.extractor.text.SubtitleExtractor): keeps
 * the encoded cue samples in time order and writes samples to its text track.
 */
package androidx.media3.extractor.text;

import androidx.media3.common.C;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.TrackOutput;

import java.util.ArrayList;
import java.util.List;

public final class SubtitleExtractor {
    /** One encoded sample of cues. */
    public static final class Sample {
        public final long timeUs;
        public final byte[] data;

        public Sample(long timeUs, byte[] data) {
            this.timeUs = timeUs;
            this.data = data;
        }
    }

    /** Every sample parsed so far. */
    public final List<Sample> samples = new ArrayList<>();
    /** Samples ending before this time are not written; C.TIME_UNSET when not seeking. */
    public long seekTimeUs = C.TIME_UNSET;
    private TrackOutput trackOutput;

    /** Opens the text track that samples are written to. */
    public void init(ExtractorOutput output) {
        trackOutput = output.track(0, C.TRACK_TYPE_TEXT);
        output.endTracks();
    }

    /** Writes the sample's bytes to the text track as one key frame at its time. */
    public void writeToOutput(Sample sample) {
        int size = sample.data.length;
        trackOutput.sampleData(new ParsableByteArray(sample.data), size);
        trackOutput.sampleMetadata(sample.timeUs, C.BUFFER_FLAG_KEY_FRAME, size, 0, null);
    }
}

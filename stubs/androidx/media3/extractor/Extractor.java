/*
 * Stand-in for media3's Extractor (androidx.media3.extractor.Extractor): reads a container from an
 * ExtractorInput into an ExtractorOutput.
 */
package androidx.media3.extractor;

import java.io.IOException;

public interface Extractor {
    /** Whether the input starts like a stream this extractor reads. */
    boolean sniff(ExtractorInput input) throws IOException;

    void init(ExtractorOutput output);

    /** 0 to continue, 1 to continue from seekPosition.position, -1 at the end of input. */
    int read(ExtractorInput input, PositionHolder seekPosition) throws IOException;

    /** Prepares to read from position, where timeUs is to be found. */
    void seek(long position, long timeUs);

    void release();
}

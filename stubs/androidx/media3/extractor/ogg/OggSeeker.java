/*
 * Stand-in for media3's OggSeeker (androidx.media3.extractor.ogg.OggSeeker): finds positions in an
 * Ogg stream for a StreamReader.
 */
package androidx.media3.extractor.ogg;

import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.SeekMap;
import java.io.IOException;

public interface OggSeeker {
    /**
     * A byte position (0 or more) to continue reading from, -1 when done, or -(granule + 2) when a
     * seek ended with reading to go on at granule.
     */
    long read(ExtractorInput input) throws IOException;

    /** Starts a seek to targetGranule, carried out by the following read calls. */
    void startSeek(long targetGranule);

    SeekMap createSeekMap();
}

/*
 * Stand-in for media3's TrackOutput (androidx.media3.extractor.TrackOutput): receives one track's
 * format, sample bytes and sample metadata from an extractor.
 */
package androidx.media3.extractor;

import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import java.io.IOException;

public interface TrackOutput {
    /** Encryption data of a sample. */
    final class CryptoData {
    }

    void format(Format format);

    /** Appends up to length bytes read from input; -1 if it ended and allowEndOfInput. */
    int sampleData(DataReader input, int length, boolean allowEndOfInput) throws IOException;

    /** Appends length bytes from data; sampleDataPart tells which part of the sample they are. */
    void sampleData(ParsableByteArray data, int length, int sampleDataPart);

    default void sampleData(ParsableByteArray data, int length) {
        sampleData(data, length, 0);
    }

    /**
     * Ends a sample of size bytes at timeUs: its last byte is offset bytes before the end of the
     * data appended so far.
     */
    void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData);

    /** The track's duration, once known. */
    default void durationUs(long durationUs) {
    }
}

/*
 * Stand-in for the output writer of media3's WAV extractor (androidx.media3.extractor.wav): turns
 * the data chunk of one WAV encoding into samples.
 */
package androidx.media3.extractor.wav;

import androidx.media3.common.ParserException;
import androidx.media3.extractor.ExtractorInput;
import java.io.IOException;

public interface OutputWriter {
    /** Writes up to bytesLeft bytes of the data chunk; true once none are left. */
    boolean sampleData(ExtractorInput input, long bytesLeft) throws IOException;

    /** Publishes the format and a seek map of the data between its start and end positions. */
    void init(long dataEndPosition, int dataStartPosition) throws ParserException;

    /** Starts again from timeUs. */
    void reset(long timeUs);
}

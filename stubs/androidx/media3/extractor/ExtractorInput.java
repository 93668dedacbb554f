/*
 * Stand-in for media3's ExtractorInput (androidx.media3.extractor.ExtractorInput): the bytes an
 * extractor reads, with a read position and a peek position that runs ahead of it.
 */
package androidx.media3.extractor;

import androidx.media3.common.DataReader;
import java.io.IOException;

public interface ExtractorInput extends DataReader {
    /** Reads length bytes; false if the input ended before the first byte and allowEndOfInput. */
    boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    default void readFully(byte[] target, int offset, int length) throws IOException {
        readFully(target, offset, length, false);
    }

    boolean skipFully(int length, boolean allowEndOfInput) throws IOException;

    default void skipFully(int length) throws IOException {
        skipFully(length, false);
    }

    /** Peeks up to length bytes at the peek position; -1 at the end of input. */
    int peek(byte[] target, int offset, int length) throws IOException;

    boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    default void peekFully(byte[] target, int offset, int length) throws IOException {
        peekFully(target, offset, length, false);
    }

    boolean advancePeekPosition(int length, boolean allowEndOfInput) throws IOException;

    default void advancePeekPosition(int length) throws IOException {
        advancePeekPosition(length, false);
    }

    /** Moves the peek position back to the read position. */
    void resetPeekPosition();

    long getPeekPosition();

    long getPosition();

    /** The input's length, or -1 if unknown. */
    long getLength();
}

/*
 * Stand-in for media3's DefaultExtractorInput (androidx.media3.extractor.DefaultExtractorInput):
 * an ExtractorInput over a DataReader that keeps peeked bytes until they are read.
 */
package androidx.media3.extractor;

import androidx.media3.common.DataReader;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

public final class DefaultExtractorInput implements ExtractorInput {
    private final DataReader dataReader;
    private final long streamLength;
    private long position;
    /** Bytes read from dataReader but not yet consumed; peekBufferPosition of them are peeked. */
    private byte[] peekBuffer = new byte[8192];
    private int peekBufferLength;
    private int peekBufferPosition;

    /** Reads dataReader, whose next byte is at position in a stream of length bytes (-1 unknown). */
    public DefaultExtractorInput(DataReader dataReader, long position, long length) {
        this.dataReader = dataReader;
        this.position = position;
        this.streamLength = length;
    }

    @Override
    public int read(byte[] target, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        int count = Math.min(peekBufferLength, length);
        if (count > 0) {
            System.arraycopy(peekBuffer, 0, target, offset, count);
            consumePeekBuffer(count);
        } else {
            count = dataReader.read(target, offset, length);
            if (count == -1) {
                return -1;
            }
        }
        position += count;
        return count;
    }

    @Override
    public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        int done = 0;
        while (done < length) {
            int count = read(target, offset + done, length - done);
            if (count == -1) {
                if (allowEndOfInput && done == 0) {
                    return false;
                }
                throw new EOFException();
            }
            done += count;
        }
        return true;
    }

    @Override
    public boolean skipFully(int length, boolean allowEndOfInput) throws IOException {
        return readFully(new byte[length], 0, length, allowEndOfInput);
    }

    @Override
    public int peek(byte[] target, int offset, int length) throws IOException {
        if (peekBufferPosition == peekBufferLength) {
            ensurePeekCapacity(length);
            int count = dataReader.read(peekBuffer, peekBufferLength, length);
            if (count == -1) {
                return -1;
            }
            peekBufferLength += count;
        }
        int count = Math.min(length, peekBufferLength - peekBufferPosition);
        System.arraycopy(peekBuffer, peekBufferPosition, target, offset, count);
        peekBufferPosition += count;
        return count;
    }

    @Override
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        if (!advancePeekPosition(length, allowEndOfInput)) {
            return false;
        }
        System.arraycopy(peekBuffer, peekBufferPosition - length, target, offset, length);
        return true;
    }

    @Override
    public boolean advancePeekPosition(int length, boolean allowEndOfInput) throws IOException {
        ensurePeekCapacity(length);
        int available = peekBufferLength - peekBufferPosition;
        while (available < length) {
            int count = dataReader.read(peekBuffer, peekBufferLength, length - available);
            if (count == -1) {
                if (allowEndOfInput && available == 0) {
                    return false;
                }
                throw new EOFException();
            }
            peekBufferLength += count;
            available += count;
        }
        peekBufferPosition += length;
        return true;
    }

    @Override
    public void resetPeekPosition() {
        peekBufferPosition = 0;
    }

    @Override
    public long getPeekPosition() {
        return position + peekBufferPosition;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public long getLength() {
        return streamLength;
    }

    private void ensurePeekCapacity(int length) {
        int required = peekBufferPosition + length;
        if (required > peekBuffer.length) {
            peekBuffer = Arrays.copyOf(peekBuffer, Math.max(required, peekBuffer.length * 2));
        }
    }

    private void consumePeekBuffer(int count) {
        peekBufferLength -= count;
        peekBufferPosition = Math.max(0, peekBufferPosition - count);
        System.arraycopy(peekBuffer, count, peekBuffer, 0, peekBufferLength);
    }
}

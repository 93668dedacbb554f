/*
 * Stand-in for media3's SampleDataQueue (androidx.media3.exoplayer.source.SampleDataQueue): the
 * bytes of a SampleQueue's samples, addressed by their position in all bytes ever written.
 */
package androidx.media3.exoplayer.source;

import androidx.media3.common.DataReader;
import androidx.media3.common.util.ParsableByteArray;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class SampleDataQueue {
    /** Bytes from firstPosition up to totalBytesWritten. */
    private byte[] data = new byte[4096];
    private long firstPosition;
    private long totalBytesWritten;

    public long getTotalBytesWritten() {
        return totalBytesWritten;
    }

    /** Appends up to length bytes from input; -1 if it ended and allowEndOfInput. */
    public int sampleData(DataReader input, int length, boolean allowEndOfInput) throws IOException {
        int start = ensureSpace(length);
        int count = input.read(data, start, length);
        if (count == -1) {
            if (allowEndOfInput) {
                return -1;
            }
            throw new java.io.EOFException();
        }
        totalBytesWritten += count;
        return count;
    }

    public void sampleData(ParsableByteArray buffer, int length) {
        buffer.readBytes(data, ensureSpace(length), length);
        totalBytesWritten += length;
    }

    /** Copies length bytes that start at position into target. */
    public void readData(long position, ByteBuffer target, int length) {
        target.put(data, (int) (position - firstPosition), length);
    }

    /** Drops the bytes before position; -1 drops none. */
    public void discardTo(long position) {
        if (position == -1 || position <= firstPosition) {
            return;
        }
        int dropped = (int) (position - firstPosition);
        System.arraycopy(data, dropped, data, 0, (int) (totalBytesWritten - position));
        firstPosition = position;
    }

    /** Makes room for length bytes and returns the index where they go. */
    private int ensureSpace(int length) {
        int used = (int) (totalBytesWritten - firstPosition);
        if (used + length > data.length) {
            data = Arrays.copyOf(data, Math.max(used + length, data.length * 2));
        }
        return used;
    }
}

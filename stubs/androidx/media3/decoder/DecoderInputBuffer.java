/*
 * Stand-in for media3's DecoderInputBuffer (androidx.media3.decoder.DecoderInputBuffer): a sample's
 * bytes and time on their way to a decoder.
 */
package androidx.media3.decoder;

import java.nio.ByteBuffer;

public class DecoderInputBuffer {
    /** The sample's bytes; written from position 0, flipped for reading. */
    public ByteBuffer data = ByteBuffer.allocate(0);
    /** The sample's time in microseconds. */
    public long timeUs;

    /** Makes room for length more bytes, keeping those written. */
    public void ensureSpaceForWrite(int length) {
        if (data.remaining() < length) {
            ByteBuffer larger = ByteBuffer.allocate(data.position() + length);
            data.flip();
            larger.put(data);
            data = larger;
        }
    }

    /** Readies the bytes written for reading. */
    public final void flip() {
        data.flip();
    }

    public void clear() {
        data.clear();
        timeUs = 0;
    }
}

/*
 * Stand-in for media3's MediaCodecAdapter, for the output side a video renderer uses: output
 * buffers are given back either to be shown at a time or dropped. With no decoder behind it, it
 * keeps what it was given back, in order.
 */
package androidx.media3.exoplayer.mediacodec;

import java.util.ArrayList;
import java.util.List;

public class MediaCodecAdapter {
    /** Indexes of the buffers given back to be shown, in order. */
    public final List<Integer> renderedBuffers = new ArrayList<>();
    /** Indexes of the buffers given back without being shown, in order. */
    public final List<Integer> droppedBuffers = new ArrayList<>();

    /** Gives the buffer back, shown (render true) at once or dropped. */
    public void releaseOutputBuffer(int index, boolean render) {
        if (render) {
            releaseOutputBuffer(index, System.nanoTime());
        } else {
            droppedBuffers.add(index);
        }
    }

    /** Gives the buffer back to be shown at renderTimeStampNs. */
    public void releaseOutputBuffer(int index, long renderTimeStampNs) {
        renderedBuffers.add(index);
    }
}

/*
 * Stand-in for media3's MediaCodecVideoRenderer, for the two calls the frame drainer makes: give a
 * codec output buffer back to be shown, and count dropped buffers.
 */
package androidx.media3.exoplayer.video;

import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;

public class MediaCodecVideoRenderer {
    /** Output buffers released to be shown. */
    public int renderedOutputBufferCount;
    /** Input buffers dropped. */
    public int droppedInputBufferCount;
    /** Decoded buffers dropped. */
    public int droppedBufferCount;

    /** Releases the codec's output buffer to be shown at releaseTimeNs. */
    public void releaseOutput(MediaCodecAdapter codec, int index, long releaseTimeNs) {
        codec.releaseOutputBuffer(index, releaseTimeNs);
        renderedOutputBufferCount++;
    }

    /** Counts dropped input and decoded buffers. */
    public void onDropped(int droppedInputBufferCount, int droppedDecoderBufferCount) {
        this.droppedInputBufferCount += droppedInputBufferCount;
        this.droppedBufferCount += droppedDecoderBufferCount;
    }
}

/*
 * Stand-in for media3's MediaCodecVideoRenderer, for the two calls the frame drainer makes: give a
 * codec output buffer back to be shown, and count dropped buffers.
 */
package androidx.media3.exoplayer.video;

import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;

public class MediaCodecVideoRenderer {
    /** Decoded buffers dropped. */
    public int droppedBufferCount;

    /** Releases the codec's output buffer to be shown at releaseTimeNs. */
    public void releaseOutput(MediaCodecAdapter codec, int index, long releaseTimeNs) {
        codec.releaseOutputBuffer(index, releaseTimeNs);
    }

    /** Counts dropped decoded buffers; input buffers are not counted here. */
    public void onDropped(int droppedInputBufferCount, int droppedDecoderBufferCount) {
        this.droppedBufferCount += droppedDecoderBufferCount;
    }
}

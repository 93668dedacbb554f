/*
 * Stand-in for one decoded video frame waiting in the codec: the renderer that owns it, the codec
 * and the output buffer index.
 */
package unnamed;

import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer;

public final class PendingOutput {
    /** The renderer that decoded the frame. */
    public final MediaCodecVideoRenderer owner;
    /** The codec holding the frame. */
    public final MediaCodecAdapter codec;
    /** The codec's output buffer index. */
    public final int index;

    public PendingOutput(MediaCodecVideoRenderer owner, MediaCodecAdapter codec, int index) {
        this.owner = owner;
        this.codec = codec;
        this.index = index;
    }
}

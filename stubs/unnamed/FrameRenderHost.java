/*
 * Stand-in for what owns a frame drainer: the format of the last video output (first) and the
 * pipeline (second).
 */
package unnamed;

import androidx.media3.common.Format;

public final class FrameRenderHost {
    /** Format of the last video output, or null. */
    public Format first;
    /** The video output pipeline. */
    public Pipeline second;

    public FrameRenderHost(Pipeline pipeline) {
        this.second = pipeline;
    }
}

/*
 * Stand-in for the video output pipeline the frame drainer works on: the executor its notices run
 * on, the frame metadata listener, the codec buffers waiting in frame order, the surface and the
 * listener of the video sink.
 */
package unnamed;

import android.view.Surface;

import androidx.media3.exoplayer.video.VideoFrameMetadataListener;
import androidx.media3.exoplayer.video.VideoSink;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class Pipeline {
    /** Runs the notices to the sink listener. */
    public Executor executor;
    /** Told of each frame about to be shown. */
    public VideoFrameMetadataListener listener;
    /** Decoded frames waiting in the codec, oldest first. */
    public final ArrayDeque<PendingOutput> pendingBuffers = new ArrayDeque<>();
    /** The output surface, or null. */
    public Surface surface;
    /** Told of the first frame, dropped frames and size changes. */
    public VideoSink.Listener sink;
}

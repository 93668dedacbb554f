/*
 * FrameQueueDrainer releases, drops or keeps each queued video frame as the release control
 * decides, keeping the codec buffers in step, and tells the sink of size changes, the first frame
 * and dropped frames.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer;
import androidx.media3.exoplayer.video.VideoFrameReleaseControl;
import androidx.media3.exoplayer.video.VideoSink;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameQueueDrainerTest {
    /**
     * Sink callbacks and frame-listener calls both go into this one list, so the asserts check
     * their order relative to each other.
     */
    private final List<String> events = new ArrayList<>();
    private final MediaCodecAdapter codec = new MediaCodecAdapter();
    private final MediaCodecVideoRenderer videoRenderer = new MediaCodecVideoRenderer();
    private final VideoFrameReleaseControl control = new VideoFrameReleaseControl();
    private FrameQueueDrainer drainer;

    @Before
    public void setUp() {
        Pipeline pipeline = new Pipeline();
        // Runnable::run runs each executor task right away on the calling thread, so its effects
        // are in place when drain returns.
        pipeline.executor = Runnable::run;
        pipeline.surface = new Surface(new SurfaceTexture(0));
        // The frame listener records the presentation time and the format width; when no size is
        // known the width shows up as -1.
        pipeline.listener = (timeUs, releaseNs, format, mediaFormat) -> events.add("frame " + timeUs + " " + format.width);
        pipeline.sink = new VideoSink.Listener() {
            @Override public void onFirstFrameRendered() { events.add("first"); }
            @Override public void onFrameDropped() { events.add("dropped"); }
            @Override public void onVideoSizeChanged(VideoSize size) { events.add("size " + size.width + "x" + size.height); }
        };
        // The third argument is a callback that takes a time and an early amount; it does nothing
        // here.
        drainer = new FrameQueueDrainer(new FrameRenderHost(pipeline), control, (timeUs, earlyUs) -> { });
    }

    /**
     * Adds a timestamp and a pending buffer together, so the two queues always have the same
     * length and the n-th timestamp pairs with the n-th buffer.
     */
    private void queue(long timestampUs, int bufferIndex) {
        drainer.timestampQueue.add(timestampUs);
        drainer.host.second.pendingBuffers.add(new PendingOutput(videoRenderer, codec, bufferIndex));
    }

    @Test(timeout = 10000)
    public void framesAreReleasedDroppedOrKeptByTheirTiming() {
        // Registering 640x360 from timestamp 0 makes the first frame produce the "size" event
        // ahead of "first".
        drainer.sizeHistory.add(0, new VideoSize(640, 360));
        queue(0, 0);
        queue(33_333, 1);
        queue(133_333, 2);
        queue(233_333, 3);
        // At position 100_000 the frames are offset by -100_000, -66_667, +33_333 and +133_333 µs:
        // the first is released as the first frame, the second is 66_667 µs late, the third is
        // 33_333 µs ahead and the fourth is 133_333 µs ahead.
        drainer.drain(100_000, 0);
        // The first frame goes at once, the late one is dropped, the next is scheduled and the
        // one 133 ms early waits.
        assertEquals(Arrays.asList("size 640x360", "first", "frame 0 640", "dropped", "frame 133333 640"), events);
        assertEquals(Arrays.asList(0, 2), codec.renderedBuffers);
        assertEquals(Arrays.asList(1), codec.droppedBuffers);
        assertEquals(1, videoRenderer.droppedBufferCount);
        // Only timestamp 233_333 is still queued, and its buffer 3 is still pending.
        assertEquals(1, drainer.timestampQueue.size);

        // At position 230_000 the remaining frame is 3_333 µs ahead, so it is rendered and no
        // pending buffer is left.
        drainer.drain(230_000, 0);
        assertEquals(Arrays.asList(0, 2, 3), codec.renderedBuffers);
        assertEquals(0, drainer.host.second.pendingBuffers.size());
    }

    @Test(timeout = 10000)
    public void newStreamSkipsFramesBeforeItsStartAndShowsItsFirstFrameAtOnce() {
        // Starting from the first-frame-rendered state still ends in a "first" event once the new
        // stream's frame is shown, as the expected events show.
        control.state = VideoFrameReleaseControl.FIRST_FRAME_RENDERED;
        // The offset change recorded at timestamp 1_000 starts a new stream; the frame at 1_000 is
        // expected to be dropped and the one at 6_000 to be shown.
        drainer.offsetHistory.add(1_000, 5_000L);
        queue(1_000, 0);
        queue(6_000, 1);
        // A position of -1_000_000 puts both frames about a second ahead, yet the new stream's
        // first frame is released right away instead of waiting.
        drainer.drain(-1_000_000, 0);
        assertEquals(Arrays.asList(0), codec.droppedBuffers);
        assertEquals(Arrays.asList(1), codec.renderedBuffers);
        // No size is registered in this test, so the logged width is -1.
        assertEquals(Arrays.asList("dropped", "first", "frame 6000 -1"), events);
    }
}

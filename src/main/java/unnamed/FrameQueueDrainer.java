/*
 * Walks queued frame timestamps in order, asks the renderer for a decision on each, and then
 * renders, drops, keeps or stops on that frame. Timestamps sit in a ring buffer whose head is
 * matched one-to-one with the pipeline's pending codec buffers. Two histories supply a stream
 * offset and an output format keyed by timestamp. Format changes and first-frame or drop notices
 * are posted as jobs on the pipeline's executor, and host.first holds the last raw video track
 * shared with those jobs.
 */
package unnamed;

import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;
import androidx.media3.common.C;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.LongArrayQueue;
import androidx.media3.common.util.TimedValueQueue;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer;
import androidx.media3.exoplayer.video.VideoFrameReleaseControl;

import java.util.NoSuchElementException;

// Drains queued frame timestamps: asks the renderer what to do with each frame, then renders or drops it.
public final class FrameQueueDrainer {
    public final VideoFrameReleaseControl renderer;
    public final OutputListener outputListener;
    public final FrameRenderHost host;
    public final VideoFrameReleaseControl.FrameReleaseInfo decodeOutput;
    public final TimedValueQueue<VideoSize> sizeHistory;
    public final TimedValueQueue<Long> offsetHistory;
    /**
     * Ring buffer of frame timestamps; its capacity is a power of two, so indexes wrap with
     * capacityMask.
     */
    public final LongArrayQueue timestampQueue;
    public long pendingStartUs;
    public VideoSize videoSize;
    public long lastProcessedUs;
    public long lastReleaseUs;
    public long streamOffsetUs;

    public FrameQueueDrainer(FrameRenderHost host, VideoFrameReleaseControl renderer, OutputListener outputListener) {
        this.host = host;
        this.renderer = renderer;
        this.outputListener = outputListener;
        this.decodeOutput = new VideoFrameReleaseControl.FrameReleaseInfo();
        this.sizeHistory = new TimedValueQueue<>();
        this.offsetHistory = new TimedValueQueue<>();
        LongArrayQueue queue = new LongArrayQueue();
        int capacity = 16;
        // 16 is already a power of two, so capacity stays 16 and capacityMask is 15.
        if (Integer.bitCount(16) != 1) {
            capacity = Integer.highestOneBit(15) << 1;
        }
        queue.head = 0;
        queue.tail = -1;
        queue.size = 0;
        queue.values = new long[capacity];
        queue.capacityMask = capacity - 1;
        this.timestampQueue = queue;
        // The time fields start at the sentinel Long.MIN_VALUE + 1.
        this.pendingStartUs = C.TIME_UNSET;
        this.videoSize = VideoSize.UNKNOWN;
        this.lastProcessedUs = C.TIME_UNSET;
        this.lastReleaseUs = C.TIME_UNSET;
    }

    public final void drain(long positionUs, long elapsedRealtimeUs) {
        FrameRenderHost host = this.host;
        Pipeline pipeline = host.second;
        while (true) {
            LongArrayQueue queue = this.timestampQueue;
            int size = queue.size;
            if (size == 0) break;
            if (size == 0) throw new NoSuchElementException();
            // Peeks the head timestamp without removing it; it is popped only on a render or drop
            // decision.
            long timestamp = queue.values[queue.head];
            Long nextOffset = this.offsetHistory.pollFloor(timestamp);
            VideoFrameReleaseControl renderer = this.renderer;
            // A recorded offset for this timestamp that differs from the current one replaces it
            // and sets the renderer to state 2.
            if (nextOffset != null && nextOffset.longValue() != this.streamOffsetUs) {
                this.streamOffsetUs = nextOffset;
                renderer.setState(2);
            }
            long offset = this.streamOffsetUs;
            VideoFrameReleaseControl.FrameReleaseInfo releaseInfo = this.decodeOutput;
            int decision = this.renderer.getFrameReleaseAction(timestamp, positionUs, elapsedRealtimeUs, offset, false, false, releaseInfo);
            // The output listener is told of every frame except on decisions 4 and 5.
            if (decision != 5 && decision != VideoFrameReleaseControl.FRAME_RELEASE_TRY_AGAIN_LATER) {
                this.outputListener.onVideoFrame(timestamp, releaseInfo.getEarlyUs());
            }
            if (decision == VideoFrameReleaseControl.FRAME_RELEASE_IMMEDIATELY || decision == VideoFrameReleaseControl.FRAME_RELEASE_SCHEDULED) {
                this.lastProcessedUs = timestamp;
                boolean releaseNow = decision == VideoFrameReleaseControl.FRAME_RELEASE_IMMEDIATELY;
                long poppedUs = queue.pop();
                VideoSize newSize = this.sizeHistory.pollFloor(poppedUs);
                // A set size that differs from the last one becomes a raw video track of its
                // width and height, stored in host.first and delivered by a kind 8 job.
                if (newSize != null && !newSize.equals(VideoSize.UNKNOWN) && !newSize.equals(this.videoSize)) {
                    this.videoSize = newSize;
                    Format.Builder formatBuilder = new Format.Builder();
                    formatBuilder.setWidth(newSize.width);
                    formatBuilder.setHeight(newSize.height);
                    formatBuilder.setSampleMimeType(MimeTypes.normalizeMimeType("video/raw"));
                    host.first = formatBuilder.build();
                    pipeline.executor.execute(new TaskRunnable(8, host, newSize));
                }
                // Decision 0 releases at the current System.nanoTime, and decision 1 at the time
                // the renderer wrote into releaseInfo.
                long releaseTime = releaseNow ? System.nanoTime() : releaseInfo.getReleaseTimeNs();
                // The first frame after the renderer left state 3 posts a kind 0 VideoTask when a
                // surface exists.
                boolean firstFrame = renderer.state != VideoFrameReleaseControl.FIRST_FRAME_RENDERED;
                renderer.state = VideoFrameReleaseControl.FIRST_FRAME_RENDERED;
                renderer.lastDrainTime = Util.msToUs(SystemClock.elapsedRealtime());
                if (firstFrame && pipeline.surface != null) {
                    pipeline.executor.execute(new VideoTask(host, 0));
                }
                Format lastVideoTrack = host.first;
                if (lastVideoTrack == null) {
                    lastVideoTrack = new Format.Builder().build();
                }
                pipeline.listener.onVideoFrameAboutToBeRendered(poppedUs, releaseTime, lastVideoTrack, null);
                // Each popped timestamp consumes the next pending codec buffer, so both queues
                // must stay in step.
                PendingOutput frame = pipeline.pendingBuffers.remove();
                frame.owner.releaseOutput(frame.codec, frame.index, releaseTime);
            } else {
                if (decision == VideoFrameReleaseControl.FRAME_RELEASE_DROP || decision == VideoFrameReleaseControl.FRAME_RELEASE_SKIP) {
                    this.lastProcessedUs = timestamp;
                    queue.pop();
                    // A drop releases the codec buffer without rendering, inside a trace section,
                    // and counts one dropped frame.
                    pipeline.executor.execute(new VideoTask(host, 1));
                    PendingOutput frame = pipeline.pendingBuffers.remove();
                    MediaCodecVideoRenderer owner = frame.owner;
                    MediaCodecAdapter codec = frame.codec;
                    int bufferIndex = frame.index;
                    Trace.beginSection("dropVideoBuffer");
                    codec.releaseOutputBuffer(bufferIndex, false);
                    Trace.endSection();
                    owner.onDropped(0, 1);
                } else if (decision == VideoFrameReleaseControl.FRAME_RELEASE_TRY_AGAIN_LATER) {
                    // Decision 4 records the timestamp and leaves the frame queued for a later call.
                    this.lastProcessedUs = timestamp;
                    return;
                } else if (decision == 5) {
                    // Decision 5 leaves the frame for a later call.
                    return;
                } else {
                    // Unknown decisions are logged and end the drain.
                    Log.w("FrameQueueDrainer", String.valueOf(decision));
                    return;
                }
            }
        }
    }
}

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

import java.util.NoSuchElementException;

// Drains queued frame timestamps: asks the renderer what to do with each frame, then renders or drops it.
public final class FrameQueueDrainer {
    public final EpgRenderer renderer;
    public final OutputListener outputListener;
    public final MethodCall host;
    public final DecodeBuffer decodeOutput;
    public final History sizeHistory;
    public final History offsetHistory;
    /**
     * Ring buffer of frame timestamps; its capacity is a power of two, so indexes wrap with
     * capacityMask.
     */
    public final LongQueue timestampQueue;
    public long pendingStartUs;
    public Format videoSize;
    public long lastProcessedUs;
    public long lastReleaseUs;
    public long streamOffsetUs;

    public FrameQueueDrainer(MethodCall host, EpgRenderer renderer, OutputListener outputListener) {
        this.host = host;
        this.renderer = renderer;
        this.outputListener = outputListener;
        this.decodeOutput = new DecodeBuffer(3);
        this.sizeHistory = new History();
        this.offsetHistory = new History();
        LongQueue queue = new LongQueue();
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
        this.pendingStartUs = -9223372036854775807L;
        this.videoSize = Format.UNSET;
        this.lastProcessedUs = -9223372036854775807L;
        this.lastReleaseUs = -9223372036854775807L;
    }

    public final void drain(long positionUs, long elapsedRealtimeUs) {
        MethodCall host = this.host;
        Pipeline p = (Pipeline) host.second;
        while (true) {
            LongQueue queue = this.timestampQueue;
            int size = queue.size;
            if (size == 0) break;
            if (size == 0) throw new NoSuchElementException();
            // Peeks the head timestamp without removing it; it is popped only on a render or drop
            // decision.
            long timestamp = ((long[]) queue.values)[queue.head];
            Long nextOffset = (Long) this.offsetHistory.get(timestamp);
            EpgRenderer renderer = this.renderer;
            // A recorded offset for this timestamp that differs from the current one replaces it
            // and sets the renderer to state 2.
            if (nextOffset != null && nextOffset.longValue() != this.streamOffsetUs) {
                this.streamOffsetUs = nextOffset;
                renderer.setState(2);
            }
            long offset = this.streamOffsetUs;
            DecodeBuffer buf = this.decodeOutput;
            int decision = this.renderer.decide(timestamp, positionUs, elapsedRealtimeUs, offset, false, false, buf);
            // The output listener is told of every frame except on decisions 4 and 5.
            if (decision != 5 && decision != 4) {
                this.outputListener.onVideoFrame(timestamp, buf.output);
            }
            if (decision == 0 || decision == 1) {
                this.lastProcessedUs = timestamp;
                boolean skipRender = decision == 0;
                long oldest = queue.pop();
                Format format = (Format) this.sizeHistory.get(oldest);
                // A set format that differs from the last one becomes a raw video track of its
                // width and height, stored in host.first and delivered by a kind 8 job.
                if (format != null && !format.equals(Format.UNSET) && !format.equals(this.videoSize)) {
                    this.videoSize = format;
                    FormatBuilder b = new FormatBuilder();
                    b.width = format.width;
                    b.height = format.height;
                    b.mimeType = Mime.of("video/raw");
                    host.first = new Track2(b);
                    p.executor.execute(new TaskRunnable(8, host, format));
                }
                // Decision 0 releases at the current System.nanoTime, and decision 1 at the time
                // the renderer wrote into buf.
                long releaseTime = skipRender ? System.nanoTime() : buf.timeNs;
                // The first frame after the renderer left state 3 posts a kind 0 VideoTask when a
                // surface exists.
                boolean firstFrame = renderer.state != 3;
                renderer.state = 3;
                renderer.lastDrainTime = MathUtil.msToUs(SystemClock.elapsedRealtime());
                if (firstFrame && p.surface != null) {
                    p.executor.execute(new VideoTask(host, 0));
                }
                Track2 lastVideoTrack = (Track2) host.first;
                if (lastVideoTrack == null) {
                    lastVideoTrack = new Track2(new FormatBuilder());
                }
                p.listener.onFrame(oldest, releaseTime, lastVideoTrack, null);
                // Each popped timestamp consumes the next pending codec buffer, so both queues
                // must stay in step.
                PendingOutput frame = (PendingOutput) p.pendingBuffers.remove();
                frame.owner.releaseOutput(frame.codec, frame.index, releaseTime);
            } else {
                if (decision == 2 || decision == 3) {
                    this.lastProcessedUs = timestamp;
                    queue.pop();
                    // A drop releases the codec buffer without rendering, inside a trace section,
                    // and counts one dropped frame.
                    p.executor.execute(new VideoTask(host, 1));
                    PendingOutput frame2 = (PendingOutput) p.pendingBuffers.remove();
                    VideoRenderer owner2 = frame2.owner;
                    Codec buffer2 = frame2.codec;
                    int bufIndex = frame2.index;
                    Trace.beginSection("dropVideoBuffer");
                    buffer2.release(bufIndex);
                    Trace.endSection();
                    owner2.onDropped(0, 1);
                } else if (decision == 4) {
                    // Decision 4 records the timestamp but leaves the frame queued.
                    this.lastProcessedUs = timestamp;
                } else if (decision == 5) {
                    // Decision 5 leaves the frame for a later call.
                    return;
                } else {
                    // Unknown decisions are logged and end the drain.
                    Logs.warn(String.valueOf(decision));
                    return;
                }
            }
        }
    }
}

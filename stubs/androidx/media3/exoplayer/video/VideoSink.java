/*
 * Stand-in for media3's VideoSink, for its Listener: what the video output tells the player about
 * the frames it shows.
 */
package androidx.media3.exoplayer.video;

import androidx.media3.common.VideoSize;

public interface VideoSink {

    /** Told of the first frame shown, dropped frames and a new video size. */
    interface Listener {
        void onFirstFrameRendered();

        void onFrameDropped();

        void onVideoSizeChanged(VideoSize videoSize);
    }
}

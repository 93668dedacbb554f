/*
 * Stand-in for media3's VideoRendererEventListener (androidx.media3.exoplayer.video): what a video
 * renderer reports, and the dispatcher that holds the listener.
 */
package androidx.media3.exoplayer.video;

import androidx.media3.common.VideoSize;

public interface VideoRendererEventListener {
    /** The size of the video frames shown changed. */
    void onVideoSizeChanged(VideoSize videoSize);

    /** The listener the events go to. */
    final class EventDispatcher {
        /** Receives the events. */
        public final VideoRendererEventListener listener;

        public EventDispatcher(VideoRendererEventListener listener) {
            this.listener = listener;
        }
    }
}

/*
 * Stand-in for media3's VideoRendererEventListener (androidx.media3.exoplayer.video): what a video
 * renderer reports, and the dispatcher that delivers it on the listener's handler.
 */
package androidx.media3.exoplayer.video;

import android.os.Handler;

import androidx.media3.common.VideoSize;

public interface VideoRendererEventListener {
    /** The size of the video frames shown changed. */
    void onVideoSizeChanged(VideoSize videoSize);

    /** A listener and the handler its events run on. */
    final class EventDispatcher {
        /** Where the events are posted. */
        public final Handler handler;
        /** Receives the events. */
        public final VideoRendererEventListener listener;

        public EventDispatcher(Handler handler, VideoRendererEventListener listener) {
            this.handler = handler;
            this.listener = listener;
        }
    }
}

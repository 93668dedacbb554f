/*
 * Stand-in for media3's AudioRendererEventListener (androidx.media3.exoplayer.audio): what an audio
 * renderer reports, and the dispatcher that delivers it on the listener's handler.
 */
package androidx.media3.exoplayer.audio;

import android.os.Handler;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

public interface AudioRendererEventListener {
    /** The renderer's input format changed; decoderReuseEvaluation is null without a decoder. */
    void onAudioInputFormatChanged(Format format, DecoderReuseEvaluation decoderReuseEvaluation);

    /** A listener and the handler its events run on. */
    final class EventDispatcher {
        /** Where the events are posted. */
        public final Handler handler;
        /** Receives the events. */
        public final AudioRendererEventListener listener;

        public EventDispatcher(Handler handler, AudioRendererEventListener listener) {
            this.handler = handler;
            this.listener = listener;
        }
    }
}

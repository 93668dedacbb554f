/*
 * Stand-in for media3's AudioRendererEventListener (androidx.media3.exoplayer.audio): what an audio
 * renderer reports, and the dispatcher that holds the listener.
 */
package androidx.media3.exoplayer.audio;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

public interface AudioRendererEventListener {
    /** The renderer's input format changed; decoderReuseEvaluation is null without a decoder. */
    void onAudioInputFormatChanged(Format format, DecoderReuseEvaluation decoderReuseEvaluation);

    /** The listener the events go to. */
    final class EventDispatcher {
        /** Receives the events. */
        public final AudioRendererEventListener listener;

        public EventDispatcher(AudioRendererEventListener listener) {
            this.listener = listener;
        }
    }
}

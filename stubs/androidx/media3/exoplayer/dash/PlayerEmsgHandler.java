/*
 * Stand-in for media3's PlayerEmsgHandler (androidx.media3.exoplayer.dash.PlayerEmsgHandler): the
 * host of the per-track emsg outputs, which decode events and post them to its handler.
 */
package androidx.media3.exoplayer.dash;

import android.os.Handler;
import androidx.media3.extractor.metadata.emsg.EventMessageDecoder;

public final class PlayerEmsgHandler {
    /** A manifest-expiry event: when it occurs and the publish time of the manifest it needs. */
    public static final class ManifestExpiryEventInfo {
        public final long eventTimeUs;
        public final long manifestPublishTimeMsInEmsg;

        public ManifestExpiryEventInfo(long eventTimeUs, long manifestPublishTimeMsInEmsg) {
            this.eventTimeUs = eventTimeUs;
            this.manifestPublishTimeMsInEmsg = manifestPublishTimeMsInEmsg;
        }
    }

    /** Decodes the emsg samples. */
    public final EventMessageDecoder decoder = new EventMessageDecoder();
    /** Receives the events. */
    public final Handler handler;

    public PlayerEmsgHandler(Handler handler) {
        this.handler = handler;
    }
}

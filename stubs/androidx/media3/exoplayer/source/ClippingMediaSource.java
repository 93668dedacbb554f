/*
 * Stand-in for media3's ClippingMediaSource, for the error it defines: a clipping that its media
 * cannot honour.
 */
package androidx.media3.exoplayer.source;

import java.io.IOException;

public final class ClippingMediaSource {

    /** The media cannot be clipped as asked; reason says why. */
    public static final class IllegalClippingException extends IOException {
        /** Why the clipping failed. */
        public final int reason;

        public IllegalClippingException(int reason) {
            super("Illegal clipping: " + reason);
            this.reason = reason;
        }
    }

    private ClippingMediaSource() {
    }
}

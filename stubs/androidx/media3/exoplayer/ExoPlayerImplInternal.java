/*
 * Stand-in for media3's ExoPlayerImplInternal (androidx.media3.exoplayer): here only the update it
 * sends to the player on its playback thread's behalf.
 */
package androidx.media3.exoplayer;

public final class ExoPlayerImplInternal {
    /** A new PlaybackInfo, the operations it acknowledges and whether the position jumped. */
    public static final class PlaybackInfoUpdate {
        public final PlaybackInfo playbackInfo;
        /** How many of the player's pending operations this update completes. */
        public final int operationAcks;
        public final boolean positionDiscontinuity;
        /** Why the position jumped, when positionDiscontinuity is set. */
        public final int discontinuityReason;

        public PlaybackInfoUpdate(PlaybackInfo playbackInfo, int operationAcks, boolean positionDiscontinuity, int discontinuityReason) {
            this.playbackInfo = playbackInfo;
            this.operationAcks = operationAcks;
            this.positionDiscontinuity = positionDiscontinuity;
            this.discontinuityReason = discontinuityReason;
        }
    }

    private ExoPlayerImplInternal() {
    }
}

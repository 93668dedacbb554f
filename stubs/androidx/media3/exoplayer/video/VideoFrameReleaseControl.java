/*
 * Stand-in for media3's VideoFrameReleaseControl: decides for each decoded video frame whether to
 * release it now, release it at a scheduled time, drop it, skip it or try again later, from how
 * early the frame is against the playback position.
 */
package androidx.media3.exoplayer.video;

import androidx.media3.common.C;

public final class VideoFrameReleaseControl {
    /** Release the frame at once. */
    public static final int FRAME_RELEASE_IMMEDIATELY = 0;
    /** Release the frame at FrameReleaseInfo.getReleaseTimeNs(). */
    public static final int FRAME_RELEASE_SCHEDULED = 1;
    /** Drop the frame: it is late. */
    public static final int FRAME_RELEASE_DROP = 2;
    /** Skip the frame: it is before the stream start or only there to be decoded. */
    public static final int FRAME_RELEASE_SKIP = 3;
    /** Keep the frame: it is too early to release yet. */
    public static final int FRAME_RELEASE_TRY_AGAIN_LATER = 4;
    /** First-frame state once a frame was rendered. */
    public static final int FIRST_FRAME_RENDERED = 3;

    private static final long MAX_EARLY_US = 50_000;
    private static final long MAX_LATE_US = 30_000;

    /** First-frame state: FIRST_FRAME_RENDERED once the first frame of the stream was released. */
    public int state;
    /** Elapsed realtime of the last released frame, in microseconds. */
    public long lastDrainTime = C.TIME_UNSET;

    /** Sets the first-frame state, as on a new stream (a state below 3 releases the next frame at once). */
    public void setState(int state) {
        this.state = state;
    }

    /** Returns a FRAME_RELEASE_* action for the frame and fills releaseInfo. */
    public int getFrameReleaseAction(long presentationTimeUs, long positionUs, long elapsedRealtimeUs,
            long outputStreamStartPositionUs, boolean isDecodeOnlyFrame, boolean isLastFrame,
            FrameReleaseInfo releaseInfo) {
        long earlyUs = presentationTimeUs - positionUs;
        releaseInfo.earlyUs = earlyUs;
        releaseInfo.releaseTimeNs = System.nanoTime() + earlyUs * 1000;
        if ((isDecodeOnlyFrame && !isLastFrame) || presentationTimeUs < outputStreamStartPositionUs) {
            return FRAME_RELEASE_SKIP;
        }
        if (state != FIRST_FRAME_RENDERED) {
            return FRAME_RELEASE_IMMEDIATELY;
        }
        if (earlyUs < -MAX_LATE_US && !isLastFrame) {
            return FRAME_RELEASE_DROP;
        }
        if (earlyUs > MAX_EARLY_US) {
            return FRAME_RELEASE_TRY_AGAIN_LATER;
        }
        return FRAME_RELEASE_SCHEDULED;
    }

    /** How early a frame is and when to release it, as the last decision found. */
    public static final class FrameReleaseInfo {
        private long earlyUs = C.TIME_UNSET;
        private long releaseTimeNs = C.TIME_UNSET;

        public long getEarlyUs() {
            return earlyUs;
        }

        public long getReleaseTimeNs() {
            return releaseTimeNs;
        }
    }
}

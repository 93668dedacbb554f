/*
 * Stand-in for media3's PlaybackInfo (androidx.media3.exoplayer.PlaybackInfo): the internal
 * player's view of what plays: the timeline, the playing period and the position in it.
 */
package androidx.media3.exoplayer;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource;

public final class PlaybackInfo {
    public final Timeline timeline;
    /** The period that plays. */
    public final MediaSource.MediaPeriodId periodId;
    /** Position in the period, in microseconds. */
    public final long positionUs;
    /** Where the last position discontinuity started, in microseconds of the period. */
    public final long discontinuityStartPositionUs;

    public PlaybackInfo(Timeline timeline, MediaSource.MediaPeriodId periodId, long positionUs, long discontinuityStartPositionUs) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.positionUs = positionUs;
        this.discontinuityStartPositionUs = discontinuityStartPositionUs;
    }
}

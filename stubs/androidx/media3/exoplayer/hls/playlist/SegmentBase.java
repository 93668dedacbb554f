/*
 * Stand-in for the segment base of media3's HlsMediaPlaylist
 * (androidx.media3.exoplayer.hls.playlist): where a segment or part lies in its playlist.
 */
package androidx.media3.exoplayer.hls.playlist;

public class SegmentBase {
    /** Duration in microseconds. */
    public final long durationUs;
    /** Start time relative to the playlist's start, in microseconds. */
    public final long relativeStartUs;

    public SegmentBase(long durationUs, long relativeStartUs) {
        this.durationUs = durationUs;
        this.relativeStartUs = relativeStartUs;
    }
}

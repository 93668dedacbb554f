/*
 * Stand-in for media3's HlsMediaPlaylist.Segment (androidx.media3.exoplayer.hls.playlist): a media
 * segment of a playlist.
 */
package androidx.media3.exoplayer.hls.playlist;

public final class Segment extends SegmentBase {
    public Segment(long durationUs, long relativeStartUs) {
        super(durationUs, relativeStartUs);
    }
}

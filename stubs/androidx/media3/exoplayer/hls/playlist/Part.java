/*
 * Stand-in for media3's HlsMediaPlaylist.Part (androidx.media3.exoplayer.hls.playlist): a partial
 * segment of a low-latency playlist (EXT-X-PART).
 */
package androidx.media3.exoplayer.hls.playlist;

public final class Part extends SegmentBase {
    public Part(long durationUs, long relativeStartUs) {
        super(durationUs, relativeStartUs);
    }
}

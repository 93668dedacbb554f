/*
 * Stand-in for media3's HlsPlaylist (androidx.media3.exoplayer.hls.playlist.HlsPlaylist): what
 * every HLS playlist holds.
 */
package androidx.media3.exoplayer.hls.playlist;

import java.util.List;

public abstract class HlsPlaylist {

    /** The playlist's URI, tags and EXT-X-INDEPENDENT-SEGMENTS flag, which the subclass keeps as it needs. */
    protected HlsPlaylist(String baseUri, List<String> tags, boolean hasIndependentSegments) {
    }

    /** The playlist cut down to the given stream keys. */
    public abstract Object copy(List streamKeys);
}

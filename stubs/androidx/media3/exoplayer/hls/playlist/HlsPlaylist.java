/*
 * Stand-in for media3's HlsPlaylist (androidx.media3.exoplayer.hls.playlist.HlsPlaylist): what
 * every HLS playlist holds.
 */
package androidx.media3.exoplayer.hls.playlist;

import java.util.Collections;
import java.util.List;

public abstract class HlsPlaylist {
    /** The playlist's URI, which relative URIs in it resolve against. */
    public final String baseUri;
    /** The playlist's tags. */
    public final List<String> tags;
    /** Whether EXT-X-INDEPENDENT-SEGMENTS is set. */
    public final boolean hasIndependentSegments;

    protected HlsPlaylist(String baseUri, List<String> tags, boolean hasIndependentSegments) {
        this.baseUri = baseUri;
        this.tags = Collections.unmodifiableList(tags);
        this.hasIndependentSegments = hasIndependentSegments;
    }

    /** The playlist cut down to the given stream keys. */
    public abstract Object copy(List streamKeys);
}

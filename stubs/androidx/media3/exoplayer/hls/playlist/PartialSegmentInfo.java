/*
 * Stand-in for a playlist attribute that HlsMediaPlaylist holds under this name
 * (androidx.media3.exoplayer.hls.playlist); the playlist only holds it.
 */
package androidx.media3.exoplayer.hls.playlist;

public final class PartialSegmentInfo {
}

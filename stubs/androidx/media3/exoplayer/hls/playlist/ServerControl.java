/*
 * Stand-in for media3's HlsMediaPlaylist.ServerControl (androidx.media3.exoplayer.hls.playlist):
 * the playlist's EXT-X-SERVER-CONTROL attributes, which the playlist only holds.
 */
package androidx.media3.exoplayer.hls.playlist;

public final class ServerControl {
}

/*
 * Stand-in for media3's LoadingInfo: the playback state a loader is asked to load on from.
 */
package androidx.media3.exoplayer;

public final class LoadingInfo {
}

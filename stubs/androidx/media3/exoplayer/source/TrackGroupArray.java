/*
 * Stand-in for media3's TrackGroupArray: the track groups a MediaPeriod offers.
 */
package androidx.media3.exoplayer.source;

public final class TrackGroupArray {
}

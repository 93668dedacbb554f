/*
 * Stand-in for media3's SampleStream: the stream of samples of one selected track, handed out by a
 * MediaPeriod's selectTracks.
 */
package androidx.media3.exoplayer.source;

public interface SampleStream {
}

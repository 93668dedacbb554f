/*
 * Stand-in for the listener the video frame drainer tells of each frame it decided on: the frame's
 * timestamp and how early it is, in microseconds.
 */
package unnamed;

public interface OutputListener {

    void onVideoFrame(long presentationTimeUs, long earlyUs);
}

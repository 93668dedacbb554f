/*
 * Stand-in for the video sink's notices (an R8-merged Runnable) that the frame drainer posts on its
 * pipeline's executor: kind 0 tells the sink listener of the first frame shown, kind 1 of a
 * dropped frame.
 */
package unnamed;

public final class VideoTask implements Runnable {
    public final FrameRenderHost host;
    public final int kind;

    public VideoTask(FrameRenderHost host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            host.second.sink.onFirstFrameRendered();
        } else {
            host.second.sink.onFrameDropped();
        }
    }
}

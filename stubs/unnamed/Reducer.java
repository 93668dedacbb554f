/*
 * Stand-in for media3's background-thread state handler: a state changed on a background thread
 * (TaskRunnable kind 6) and mirrored, by a posted Notify, to the foreground.
 */
package unnamed;

public final class Reducer {
    /** The state as the background thread sees it. */
    public Object state;
    /** The foreground thread's handler, which Notify jobs are posted to. */
    public final HandlerWrapper handler;
    /** The state as the foreground sees it, set by Notify. */
    public Object foregroundState;

    public Reducer(Object state, HandlerWrapper handler) {
        this.state = state;
        this.foregroundState = state;
        this.handler = handler;
    }
}

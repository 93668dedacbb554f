/*
 * Stand-in for the library task whose release TaskRunnable kind 0 runs (its origin is not named in
 * the commit): the resource it releases and the monitor reset under its lock afterwards.
 */
package unnamed;

public final class SyncTask {
    /** A Releasable, released first. */
    public final Object releasable;
    /** A Monitor, reset under its lock after the release. */
    public final Object monitor;

    public SyncTask(Object releasable, Object monitor) {
        this.releasable = releasable;
        this.monitor = monitor;
    }
}

/*
 * Stand-in for the state that TaskRunnable kind 0 resets under a lock once a SyncTask's resource is
 * released: a count of the uses since the last reset, guarded by lock.
 */
package unnamed;

public final class Monitor {
    /** Guards count; kind 0 holds it across the reset and its follow-up job. */
    public final Object lock = new Object();
    /** Uses since the last reset. */
    public int count;

    /** Starts counting again from 0; the caller holds lock. */
    public void reset() {
        count = 0;
    }
}

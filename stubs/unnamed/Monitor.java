/*
 * Stand-in for the state that TaskRunnable kind 0 resets under a lock once a SyncTask's resource is
 * released, guarded by lock. Nothing here counts uses, so the reset has nothing to clear.
 */
package unnamed;

public final class Monitor {
    /** Kind 0 holds it across the reset and its follow-up job. */
    public final Object lock = new Object();

    /** Starts over; the caller holds lock. */
    public void reset() {
    }
}

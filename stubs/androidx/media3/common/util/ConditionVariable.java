/*
 * Stand-in for media3's ConditionVariable (androidx.media3.common.util.ConditionVariable): a gate
 * that threads wait on until it is opened.
 */
package androidx.media3.common.util;

public final class ConditionVariable {
    private boolean isOpen;

    /** Opens the gate and wakes every waiting thread; returns false if it was open already. */
    public synchronized boolean open() {
        if (isOpen) {
            return false;
        }
        isOpen = true;
        notifyAll();
        return true;
    }

    /** Waits until the gate is open. */
    public synchronized void block() throws InterruptedException {
        while (!isOpen) {
            wait();
        }
    }
}

/*
 * Stand-in for media3's ConditionVariable (androidx.media3.common.util.ConditionVariable): a gate
 * that is opened once.
 */
package androidx.media3.common.util;

public final class ConditionVariable {
    private boolean isOpen;

    /** Opens the gate; returns false if it was open already. */
    public synchronized boolean open() {
        if (isOpen) {
            return false;
        }
        isOpen = true;
        return true;
    }
}

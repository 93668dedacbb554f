/*
 * Stand-in for media3's ListenerSet (androidx.media3.common.util.ListenerSet): here only its Event,
 * the call a listener set makes on each of its listeners.
 */
package androidx.media3.common.util;

public final class ListenerSet<T> {
    /** One event, delivered to one listener at a time. */
    public interface Event<T> {
        void invoke(T listener);
    }

    private ListenerSet() {
    }
}

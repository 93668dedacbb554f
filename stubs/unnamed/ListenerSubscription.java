/*
 * Stands in for androidx.window's subscription to a reflectively added listener: dispose calls the
 * extension's remove method with the very proxy that was added.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ListenerSubscription {
    /** The extension's remove method. */
    public final Method removeMethod;
    /** The extension object the listener was added to. */
    public final Object extension;
    /** The listener proxy that was added. */
    public final Object listener;

    public ListenerSubscription(Method removeMethod, Object extension, Object listener) {
        this.removeMethod = removeMethod;
        this.extension = extension;
        this.listener = listener;
    }

    /** Removes the listener from the extension. */
    public void dispose() {
        try {
            removeMethod.invoke(extension, listener);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not remove the window layout listener", e);
        }
    }
}

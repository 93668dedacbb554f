/*
 * Stands in for kotlinx.coroutines' BufferedChannel with unlimited capacity, for the members the
 * producer coroutine calls: sending, closing or cancelling with a cause, and the close-handler slot
 * that closing fires once (closeHandler, changed only by compare-and-swap at closeHandlerOffset).
 */
package unnamed;

import java.util.ArrayDeque;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.ClosedSendChannelException;

public class ChannelImpl {
    /** Offset of closeHandler for compare-and-swap. */
    public static final long closeHandlerOffset;

    static {
        try {
            closeHandlerOffset = UnsafeAccess.UNSAFE.objectFieldOffset(ChannelImpl.class.getDeclaredField("closeHandler"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Null, a registered handler, or one of the ChannelMarkers. */
    public volatile Object closeHandler;

    private final ArrayDeque<Object> buffer = new ArrayDeque<>();
    private boolean closed;
    private Throwable cause;

    /** Closes the channel (cancel false) or cancels it, dropping what it holds; false if it was already closed. */
    public boolean closeOrCancel(Throwable cause, boolean cancel) {
        synchronized (this) {
            if (cancel) {
                buffer.clear();
            }
            if (closed) {
                return false;
            }
            closed = true;
            this.cause = cause;
        }
        invokeCloseHandler();
        return true;
    }

    // marks the slot closed, or runs the handler that waits in it
    private void invokeCloseHandler() {
        while (true) {
            Object handler = closeHandler;
            Object marker = handler == null ? ChannelMarkers.CLOSE_HANDLER_CLOSED : ChannelMarkers.CLOSE_HANDLER_INVOKED;
            if (UnsafeAccess.UNSAFE.compareAndSwapObject(this, closeHandlerOffset, handler, marker)) {
                if (handler != null) {
                    ((Function1) handler).invoke(closeCause());
                }
                return;
            }
        }
    }

    /** The cause the channel was closed with, null when closed normally or still open. */
    public synchronized Throwable closeCause() {
        return cause;
    }

    /** Unit when the value was taken, else the exception a send would throw. */
    public synchronized Object trySend(Object value) {
        if (closed) {
            return sendException();
        }
        buffer.add(value);
        return Unit.INSTANCE;
    }

    /** Takes value; with unlimited capacity a send never suspends. */
    public Object send(Object value, Continuation continuation) {
        Object result = trySend(value);
        if (result instanceof Throwable) {
            throw sneakyThrow((Throwable) result);
        }
        return result;
    }

    private Throwable sendException() {
        return cause != null ? cause : new ClosedSendChannelException("Channel was closed");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Links a coroutine job to a ChannelImpl: normal completion closes the channel, and failure or
 * cancellation closes or cancels it with the cause. Sends and resumes are passed straight to the
 * channel. The close handler slot is a single field changed by compare-and-swap. It goes from null
 * to a handler, or from the closed marker to the invoked marker when the channel is already
 * closed. A second registration is therefore reported as an error.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.JobCancellationException;
import kotlinx.coroutines.internal.Symbol;

import sun.misc.Unsafe;

public final class CompletionHandlerNode
        extends AbstractCoroutine
        implements SendTarget, ProducerHandle {
    public final ChannelImpl state;

    public CompletionHandlerNode(CoroutineContext parent, ChannelImpl state) {
        super(parent, true, true);
        this.state = state;
    }

    @Override
    public final void onCancelled(Throwable ex, boolean resumed) {
        // The exception is passed to the uncaught handler only when the channel did not take it as
        // its close cause and the job had not been resumed.
        boolean cancelled = state.closeOrCancel(ex, false);
        if ((!cancelled) && (!resumed)) {
            CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), ex);
        }
    }

    @Override
    public final void onCompleted(Object resultOfJob) {
        state.closeOrCancel(null, false);
    }

    // installs the close handler once; runs it at once if the channel is already closed
    public final void registerHandler(Function1 handler) {
        ChannelImpl state = this.state;
        state.getClass();
        Object slotValue;
        long handlerOffset = ChannelImpl.closeHandlerOffset;
        Unsafe unsafe;
        // Tries to put the handler into an empty slot; it retries only while the slot still reads
        // null, so it exits early as soon as another value is present.
        do {
            unsafe = UnsafeAccess.UNSAFE;
            if (unsafe.compareAndSwapObject(state, ChannelImpl.closeHandlerOffset, null, handler)) {
                return;
            }
        } while (unsafe.getObjectVolatile(state, handlerOffset) == null);
        // If the slot holds the closed marker, swap it to the invoked marker and run the handler
        // with the close cause straight away; the swap makes sure only one caller runs it.
        do {
            slotValue = UnsafeAccess.UNSAFE.getObjectVolatile(state, handlerOffset);
            Symbol closedMarker = ChannelMarkers.CLOSE_HANDLER_CLOSED;
            if (slotValue != closedMarker) break;
            Symbol invokedMarker = ChannelMarkers.CLOSE_HANDLER_INVOKED;
            Unsafe markerUnsafe;
            do {
                markerUnsafe = UnsafeAccess.UNSAFE;
                if (markerUnsafe.compareAndSwapObject(state, ChannelImpl.closeHandlerOffset, closedMarker, invokedMarker)) {

                    handler.invoke(state.closeCause());
                    return;
                }
            } while (markerUnsafe.getObjectVolatile(state, handlerOffset) == closedMarker);
        } while (true);

        // Any other value means a handler was already installed: either it already ran (invoked
        // marker) or it is still waiting.
        if (slotValue == ChannelMarkers.CLOSE_HANDLER_INVOKED) {
            throw new IllegalStateException("Another handler was already registered and successfully invoked");
        } else {
            throw new IllegalStateException("Another handler is already registered: " + slotValue);
        }
    }

    @Override
    public final Object tryResume(Object value) {
        return state.trySend(value);
    }

    @Override
    public final void cancel(CancellationException cause) {
        // Cancellation is skipped when the job has already failed or is already cancelling; a null
        // cause is replaced with a JobCancellationException built from this job.
        if (!isCancelled()) {
            if (cause == null) {
                cause = new JobCancellationException(cancellationExceptionMessage(), null, this);
            }
            cancelInternal(cause);
        }
    }

    @Override
    public final Object awaitResult(Object result, Continuation continuation) {
        return state.send(result, continuation);
    }

    @Override
    public final void cancelInternal(Throwable cause) {
        // Closes the channel with the cause first, then cancels the job itself.
        state.closeOrCancel(cause, true);
        cancelCoroutine(cause);
    }
}

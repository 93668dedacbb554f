/*
 * A producer coroutine closes its channel when its block completes, and closes it with the
 * block's exception when the block fails; the close handler runs once either way. Cancelling a
 * suspended producer cancels its channel.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.JobCancellationException;
import kotlinx.coroutines.channels.ClosedSendChannelException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompletionHandlerNodeTest {

    @Test
    public void completingProducerClosesItsChannel() {
        ChannelImpl channel = new ChannelImpl();
        // The node is both the producer job and the sender into the channel; it is also passed as
        // the block's scope on start.
        CompletionHandlerNode producer = new CompletionHandlerNode(EmptyCoroutineContext.INSTANCE, channel);
        List<Object> closes = new ArrayList<>();
        // The cause is stored as text, so a close without a cause is recorded as "null".
        producer.registerHandler(cause -> {
            closes.add(String.valueOf(cause));
            return Unit.INSTANCE;
        });
        List<Object> sent = new ArrayList<>();

        // UNDISPATCHED runs the block on this thread before start returns, so every effect can be
        // checked at once with no dispatcher.
        producer.start(CoroutineStart.UNDISPATCHED, producer, (scope, continuation) -> {
            // While the channel is open, tryResume hands the element on and returns Unit.
            sent.add(((ProducerHandle) scope).tryResume("first"));
            return Unit.INSTANCE;
        });

        assertEquals(List.of(Unit.INSTANCE), sent);
        assertTrue(producer.isCompleted());
        // The handler ran exactly once, with no cause, and the channel was closed without a cause.
        assertEquals(List.of("null"), closes);
        assertNull(channel.closeCause());
        // Once the channel is closed, tryResume returns a ClosedSendChannelException rather than
        // throwing one.
        assertTrue(producer.tryResume("late") instanceof ClosedSendChannelException);
    }

    @Test
    public void failingProducerClosesItsChannelWithTheCause() {
        ChannelImpl channel = new ChannelImpl();
        CompletionHandlerNode producer = new CompletionHandlerNode(EmptyCoroutineContext.INSTANCE, channel);
        IOException failure = new IOException("source lost");

        producer.start(CoroutineStart.UNDISPATCHED, producer, (scope, continuation) -> {
            // The block throws an IllegalStateException that wraps the IOException; the channel's
            // close cause is that outer exception, so the IOException is its getCause().
            throw new IllegalStateException(failure);
        });

        // A failed block leaves the job cancelled, not just completed.
        assertTrue(producer.isCancelled());
        assertSame(failure, channel.closeCause().getCause());
        List<Object> closes = new ArrayList<>();
        // This handler is registered after the job has finished, yet it still runs, once, with the
        // channel's close cause.
        producer.registerHandler(cause -> {
            closes.add(cause);
            return Unit.INSTANCE;
        });
        assertEquals(List.of(channel.closeCause()), closes);
    }

    @Test
    public void cancellingSuspendedProducerCancelsItsChannel() {
        ChannelImpl channel = new ChannelImpl();
        CompletionHandlerNode producer = new CompletionHandlerNode(EmptyCoroutineContext.INSTANCE, channel);
        // The block returns COROUTINE_SUSPENDED, so the producer stays active with its channel
        // open.
        producer.start(CoroutineStart.UNDISPATCHED, producer, (scope, continuation) -> IntrinsicsKt.getCOROUTINE_SUSPENDED());

        // A cancel with no cause closes the channel with a JobCancellationException.
        producer.cancel(null);

        assertTrue(producer.isCancelled());
        assertTrue(channel.closeCause() instanceof JobCancellationException);
        // After the cancel, a send gets that cancellation returned instead of a
        // ClosedSendChannelException.
        assertTrue(producer.tryResume("late") instanceof JobCancellationException);
    }
}

/*
 * Implements the two-argument Function2.invoke as one of several fixed behaviours chosen by kind at
 * construction. Any kind outside 0 to 8 takes the default branch, which returns the thread-state
 * accumulator first as it is.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import androidx.datastore.core.Message;

import kotlin.Unit;
import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.ThreadContextElement;

public final class FunctionalOperator implements Function2 {
    public final int kind;

    public FunctionalOperator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            // Comma-joins elements: an empty accumulator returns the element's text alone, so ""
            // then x gives "x", and then y gives "x, y".
            case 0:
                String text = (String) first;
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                text.getClass();
                element.getClass();
                return text.length() == 0 ? element.toString() : text + ", " + element;
            // Removes whatever has added's key, then rebuilds. An empty rest returns added alone,
            // no ContinuationInterceptor in rest gives CombinedContext(rest, added), and otherwise found is put last, after
            // added.
            case 1:
                CoroutineContext context = (CoroutineContext) first;
                CoroutineContext.Element added = (CoroutineContext.Element) second;
                context.getClass();
                added.getClass();
                CoroutineContext rest = context.minusKey(added.getKey());
                EmptyCoroutineContext empty = EmptyCoroutineContext.INSTANCE;
                if (rest == empty) {
                    return added;
                }
                ContinuationInterceptor found = rest.get(ContinuationInterceptor.Key);
                if (found == null) {
                    return new CombinedContext(rest, added);
                }
                CoroutineContext restWithoutFound = rest.minusKey(ContinuationInterceptor.Key);
                if (restWithoutFound == empty) {
                    return new CombinedContext(added, found);
                }
                return new CombinedContext(new CombinedContext(restWithoutFound, added), found);
            case 2:
                boolean value = (Boolean) first;
                return value;
            case 3:
                return ((CoroutineContext) first).plus((CoroutineContext.Element) second);
            case 4:
                return ((CoroutineContext) first).plus((CoroutineContext.Element) second);
            case 5:
                // Completes request.ack exceptionally with cause, substituting a
                // CancellationException when cause is null.
                Message.Update request = (Message.Update) first;
                Throwable cause = (Throwable) second;
                request.getClass();
                CompletableDeferred target = request.ack;
                if (cause == null) {
                    cause = new CancellationException("DataStore scope was cancelled before updateData could complete");
                }
                target.completeExceptionally(cause);
                return Unit.INSTANCE;
            case 6:
                // Returns first plus one, so 3 gives 4; a null first throws NullPointerException
                // on unboxing.
                int count = (Integer) first;
                return count + 1;
            case 7:
                return first;
            case 8:
                // Keeps the thread context element found so far, else takes second if it is one.
                if (first != null) {
                    return first;
                }
                return second instanceof ThreadContextElement ? second : null;
            default:
                return first;
        }
    }
}

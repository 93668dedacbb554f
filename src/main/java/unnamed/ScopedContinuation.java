/*
 * Continuation for ScopedFunction.execute. On resume it keeps the value in result, sets the top
 * bit of label and calls execute again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScopedContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ScopedFunction delegate;

    public ScopedContinuation(ScopedFunction scopedFunction, Continuation continuation) {
        super(continuation);
        this.delegate = scopedFunction;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.delegate.execute(null, null, this);
    }
}

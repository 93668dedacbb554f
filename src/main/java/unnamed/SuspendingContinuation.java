/*
 * Continuation that keeps the locals of a suspended run of Worker; resuming it re-enters owner.run
 * with itself.
 */
package unnamed;

import java.io.Serializable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation
        extends ContinuationImpl {
    public Serializable savedStream;
    public int savedIndex;
    public boolean isFirstResume;
    public LoopState savedOwner;
    public Object savedValue;
    public int resumeState;
    public Object result;
    public final Worker owner;

    public SuspendingContinuation(Worker owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of resumeState before re-entering run, with the other bits kept.
        resumeState |= 0x80000000;
        return owner.run(false, this);
    }
}

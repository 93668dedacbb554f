/*
 * Keeps the resume value and saved locals of a SuspendFunction between suspensions. invokeSuspend
 * records the value, flags the label and calls the outer function again with this object as its
 * continuation, so the saved fields carry state across calls.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
	public int labelIndex;
	public Object resumeValue;
	public StateHolder stateHolder;
	public PendingCall pendingCall;
	public Object savedFirst;
	public Object savedSecond;
	public Object savedThird;
	public final SuspendFunction outer;

	public SuspendContinuation(SuspendFunction outer, Continuation callback) {
		super(callback);
		this.outer = outer;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.resumeValue = result;
		// the sign bit marks a resumed call
		this.labelIndex |= Integer.MIN_VALUE;
		return this.outer.invoke(null, this);
	}
}

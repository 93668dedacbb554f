/*
 * Keeps the resume value and saved locals of a SuspendFunction between suspensions. invokeSuspend
 * records the value, flags the label and calls the outer function again with this object as its
 * continuation, so the saved fields carry state across calls.
 */
package unnamed;

public final class SuspendContinuation extends Callback {
	public int labelIndex;
	public Object resumeValue;
	public StateHolder stateHolder;
	public PendingCall pendingCall;
	public Object savedFirst;
	public Object savedSecond;
	public Object savedThird;
	public final SuspendFunction outer;

	public SuspendContinuation(SuspendFunction outer, Callback callback) {
		super(callback);
		this.outer = outer;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.resumeValue = obj;
		// the sign bit marks a resumed call
		this.labelIndex |= Integer.MIN_VALUE;
		return this.outer.invoke(null, this);
	}
}

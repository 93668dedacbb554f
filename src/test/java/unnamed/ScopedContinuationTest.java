/*
 * The resume steps of suspend functions: resuming one of these continuations re-enters its
 * function with the continuation itself, flagged as resumed and holding the resume value, and the
 * function's result then completes the caller.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Test;

public class ScopedContinuationTest {

    /** Records what the caller is completed with. */
    static final class Caller implements Continuation<Object> {
        /**
         * Every value passed to resumeWith is recorded, including a Result.Failure.
         */
        final List<Object> results = new ArrayList<>();

        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
            results.add(result);
        }
    }

    @Test
    public void scopedFunctionResumes() {
        List<Continuation> parked = new ArrayList<>();
        ScopedFunction function = new ScopedFunction() {
            @Override
            public Object execute(Object first, Object second, Continuation completion) {
                // The sign bit of label marks a continuation being resumed; on the first call the
                // completion is the Caller, so the function parks instead.
                if (completion instanceof ScopedContinuation && (((ScopedContinuation) completion).label & Integer.MIN_VALUE) != 0) {
                    return "resumed with " + ((ScopedContinuation) completion).result;
                }
                // The continuation holds this function and the caller's completion, which lets a
                // resume call execute again and then pass the result to the caller.
                parked.add(new ScopedContinuation(this, completion));
                // COROUTINE_SUSPENDED tells the caller no result is ready yet, so caller.results
                // stays empty until the resume.
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        };
        Caller caller = new Caller();

        function.execute("a", "b", caller);
        // Resuming stores "row 7", sets the flag and calls execute again, which returns "resumed
        // with row 7"; that return value completes the caller.
        parked.get(0).resumeWith("row 7");

        assertEquals(List.of("resumed with row 7"), caller.results);
    }

    @Test
    public void suspendFunctionResumes() {
        List<Continuation> parked = new ArrayList<>();
        SuspendFunction function = new SuspendFunction() {
            @Override
            public Object invoke(Object argument, Continuation completion) {
                // Same resume check as above, using labelIndex as the flag.
                if (completion instanceof SuspendContinuation && (((SuspendContinuation) completion).labelIndex & Integer.MIN_VALUE) != 0) {
                    return ((SuspendContinuation) completion).savedFirst + " then " + ((SuspendContinuation) completion).resumeValue;
                }
                SuspendContinuation continuation = new SuspendContinuation(this, completion);
                // savedFirst carries the argument across the suspension, so the resumed call can
                // join "read" with the resume value "write".
                continuation.savedFirst = argument;
                parked.add(continuation);
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        };
        Caller caller = new Caller();

        function.invoke("read", caller);
        parked.get(0).resumeWith("write");

        assertEquals(List.of("read then write"), caller.results);
    }

    @Test
    public void workerFailureReachesTheCaller() {
        List<Continuation> parked = new ArrayList<>();
        Worker worker = new Worker() {
            @Override
            public Object run(boolean flag, Continuation completion) {
                if (completion instanceof SuspendingContinuation && (((SuspendingContinuation) completion).resumeState & Integer.MIN_VALUE) != 0) {
                    // throwOnFailure throws the stored exception, so "unreachable" is never
                    // returned and the failure goes on to the caller.
                    kotlin.ResultKt.throwOnFailure(((SuspendingContinuation) completion).result);
                    return "unreachable";
                }
                parked.add(new SuspendingContinuation(this, completion));
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        };
        Caller caller = new Caller();
        IllegalStateException corrupt = new IllegalStateException("corrupt");

        worker.run(true, caller);
        // The worker is resumed with a failed Result wrapping the exception.
        parked.get(0).resumeWith(kotlin.ResultKt.createFailure(corrupt));

        // The caller receives a Result.Failure holding that same exception.
        assertEquals(corrupt, ((Result.Failure) caller.results.get(0)).exception);
    }
}

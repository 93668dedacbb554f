/*
 * Stands in for the unidentified library class whose one-argument suspend function SuspendContinuation
 * resumes: invoke is that function, re-entered with the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendFunction {
    /** Runs or resumes the function; gives its result or COROUTINE_SUSPENDED. */
    Object invoke(Object argument, Continuation continuation);
}

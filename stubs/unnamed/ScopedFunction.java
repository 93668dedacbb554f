/*
 * Stands in for the unidentified library class whose two-argument suspend function
 * ScopedContinuation resumes: execute is that function, re-entered with the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface ScopedFunction {
    /** Runs or resumes the function; gives its result or COROUTINE_SUSPENDED. */
    Object execute(Object first, Object second, Continuation continuation);
}

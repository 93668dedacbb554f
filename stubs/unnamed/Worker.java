/*
 * Stands in for the unidentified library class (probably androidx.datastore's store, reading its
 * data) whose suspend function with one boolean parameter SuspendingContinuation resumes: run is
 * that function, re-entered with the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface Worker {
    /** Runs or resumes the function; gives its result or COROUTINE_SUSPENDED. */
    Object run(boolean flag, Continuation continuation);
}

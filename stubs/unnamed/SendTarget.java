/*
 * Stands in for kotlinx.coroutines' SendChannel as far as the producer coroutine offers it; the
 * real interface's trySend has a JVM name that Java cannot implement.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface SendTarget {
    /** Offers value without suspending: Unit when taken, else the exception a send would throw. */
    Object tryResume(Object value);

    /** Sends value, suspending through continuation while the channel cannot take it. */
    Object awaitResult(Object value, Continuation continuation);
}

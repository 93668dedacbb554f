/*
 * Creates an object from a request and a callback, and exposes a dispatcher.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineDispatcher;

public interface ViewFactory<Request> {
    Object create(Request request, Continuation callback);

    CoroutineDispatcher getDispatcher();
}

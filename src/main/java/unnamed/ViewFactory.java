/*
 * Creates an object from a request and a callback, and exposes a dispatcher.
 */
package unnamed;

public interface ViewFactory {
    Object create(Request request, Callback callback);

    Dispatcher getDispatcher();
}

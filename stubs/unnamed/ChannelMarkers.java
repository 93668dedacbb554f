/*
 * Stands in for kotlinx.coroutines' private close-handler markers of a buffered channel: the slot
 * holds CLOSE_HANDLER_CLOSED once the channel closed with no handler, and CLOSE_HANDLER_INVOKED once
 * a handler has run.
 */
package unnamed;

import kotlinx.coroutines.internal.Symbol;

public final class ChannelMarkers {
    /** The channel closed before any handler was registered. */
    public static final Symbol CLOSE_HANDLER_CLOSED = new Symbol("CLOSE_HANDLER_CLOSED");
    /** The registered handler has been run. */
    public static final Symbol CLOSE_HANDLER_INVOKED = new Symbol("CLOSE_HANDLER_INVOKED");

    private ChannelMarkers() {
    }
}

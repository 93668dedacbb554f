/*
 * Stands in for Flutter's io.flutter.plugin.common.BasicMessageChannel; the code here uses only its
 * Reply callback.
 */
package io.flutter.plugin.common;

public final class BasicMessageChannel {

    /** Receives the reply to a message sent on the channel. */
    public interface Reply<T> {
        void reply(T reply);
    }
}

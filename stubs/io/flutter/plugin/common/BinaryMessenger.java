/*
 * Stands in for Flutter's io.flutter.plugin.common.BinaryMessenger: sends byte messages to Dart on
 * a named channel and takes Dart's messages through the handler set for that channel.
 */
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {

    /** A queue that channel handlers may run on instead of the main thread. */
    interface TaskQueue {
        void dispatch(Runnable task);
    }

    /** Receives the one reply to a message; null means an empty reply. */
    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    /** Handles a message from Dart and answers it through reply. */
    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);
}

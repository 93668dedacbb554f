/*
 * Stands in for Flutter's io.flutter.embedding.engine.dart.DartExecutor with its DartMessenger: the
 * engine's BinaryMessenger. A message from Dart goes to the handler of its channel, on the calling
 * thread, and its answer goes back through a PlatformReplyCallback; a channel without a handler
 * answers empty. Replies from Dart reach the callback that sent the message.
 */
package io.flutter.embedding.engine.dart;

import android.util.Log;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.PlatformReplyCallback;

public final class DartExecutor implements BinaryMessenger {
    /** The engine border the messages cross. */
    public final FlutterJNI flutterJNI;
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private final Map<Integer, BinaryReply> pendingReplies = new ConcurrentHashMap<>();
    private final AtomicInteger nextReplyId = new AtomicInteger(1);

    public DartExecutor(FlutterJNI flutterJNI) {
        this.flutterJNI = flutterJNI;
        flutterJNI.platformMessageHandler = this;
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        int replyId = 0;
        if (callback != null) {
            replyId = nextReplyId.getAndIncrement();
            pendingReplies.put(replyId, callback);
        }
        flutterJNI.dispatchPlatformMessage(channel, message, message == null ? 0 : message.position(), replyId);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void handleMessageFromDart(String channel, ByteBuffer message, int replyId) {
        BinaryMessageHandler handler = handlers.get(channel);
        PlatformReplyCallback reply = new PlatformReplyCallback(flutterJNI, replyId);
        if (handler == null) {
            reply.reply(null);
            return;
        }
        try {
            handler.onMessage(message, reply);
        } catch (Exception | Error e) {
            Log.e("DartMessenger", "Uncaught exception in binary message listener", e);
            if (!reply.replied.get()) {
                reply.reply(null);
            }
        }
    }

    public void handlePlatformMessageResponse(int replyId, ByteBuffer reply) {
        BinaryReply callback = pendingReplies.remove(replyId);
        if (callback != null) {
            callback.reply(reply);
        }
    }
}

/*
 * Stands in for Flutter's io.flutter.embedding.engine.FlutterJNI, the border between the Java
 * embedding and the engine that runs Dart. Here the engine is DartSide: platform messages and
 * replies cross this border between DartExecutor and DartSide.
 */
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.nio.ByteBuffer;

public class FlutterJNI {
    /** The Java side of the messages. */
    public DartExecutor platformMessageHandler;
    /** The Dart side of the messages. */
    public DartSide dart;

    /** Java sends a message to Dart; replyId 0 asks for no reply. */
    public void dispatchPlatformMessage(String channel, ByteBuffer message, int position, int replyId) {
        dart.onPlatformMessage(channel, copy(message, position), replyId);
    }

    /** Java answers Dart's message replyId with the first position bytes of message. */
    public void invokePlatformMessageResponseCallback(int replyId, ByteBuffer message, int position) {
        dart.onReply(replyId, copy(message, position));
    }

    /** Java answers Dart's message replyId with an empty reply. */
    public void invokePlatformMessageEmptyResponseCallback(int replyId) {
        dart.onReply(replyId, null);
    }

    /** Dart sends a message to Java. */
    public void handlePlatformMessage(String channel, ByteBuffer message, int replyId) {
        platformMessageHandler.handleMessageFromDart(channel, message, replyId);
    }

    /** Dart answers Java's message replyId. */
    public void handlePlatformMessageResponse(int replyId, ByteBuffer reply) {
        platformMessageHandler.handlePlatformMessageResponse(replyId, reply);
    }

    /** The render surface's new size; the stand-in engine draws nothing, so it keeps none. */
    public void onSurfaceChanged(int width, int height) {
    }

    /** The first position bytes of message as a buffer read from 0, or null. */
    static ByteBuffer copy(ByteBuffer message, int position) {
        if (message == null) {
            return null;
        }
        ByteBuffer copy = ByteBuffer.allocateDirect(position);
        for (int i = 0; i < position; i++) {
            copy.put(message.get(i));
        }
        copy.flip();
        return copy;
    }
}

/*
 * Stands in for Flutter's io.flutter.plugin.common.EventChannel: a stream of events to Dart. Dart
 * starts it with the method call "listen" and stops it with "cancel"; each event is sent as a
 * StandardMethodCodec envelope on the channel.
 */
package io.flutter.plugin.common;

public final class EventChannel {

    /** Sends events to the Dart listener. */
    public interface EventSink {
        void success(Object event);
    }

    /** Starts and stops the events when Dart listens and cancels. */
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    /** The messenger the events go out on. */
    public final BinaryMessenger messenger;
    /** The channel's name. */
    public final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the handler of listen and cancel; null stops the channel. */
    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            MethodCall call = StandardMethodCodec.INSTANCE.decodeMethodCall(message);
            if (call.method.equals("listen")) {
                handler.onListen(call.arguments, new EventSink() {
                    @Override
                    public void success(Object event) {
                        messenger.send(name, StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(event), null);
                    }
                });
                reply.reply(StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(null));
            } else if (call.method.equals("cancel")) {
                handler.onCancel(call.arguments);
                reply.reply(StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(null));
            } else {
                reply.reply(null);
            }
        });
    }
}

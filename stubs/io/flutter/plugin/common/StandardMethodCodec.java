/*
 * Stands in for Flutter's io.flutter.plugin.common.StandardMethodCodec: a method call is the list
 * [method, arguments]; a reply envelope is [result] on success and [code, message, details] on
 * error, and a null buffer means not implemented. Values go through StandardMessageCodec.
 */
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class StandardMethodCodec {
    /** The shared codec. */
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

    public ByteBuffer encodeMethodCall(MethodCall call) {
        return StandardMessageCodec.INSTANCE.encodeMessage(Arrays.asList(call.method, call.arguments));
    }

    public MethodCall decodeMethodCall(ByteBuffer message) {
        Object decoded = StandardMessageCodec.INSTANCE.decodeMessage(message);
        if (decoded instanceof List && ((List<?>) decoded).size() == 2 && ((List<?>) decoded).get(0) instanceof String) {
            List<?> list = (List<?>) decoded;
            return new MethodCall((String) list.get(0), list.get(1));
        }
        throw new IllegalArgumentException("Method call corrupted");
    }

    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return StandardMessageCodec.INSTANCE.encodeMessage(Collections.singletonList(result));
    }

    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        return StandardMessageCodec.INSTANCE.encodeMessage(Arrays.asList(errorCode, errorMessage, errorDetails));
    }

    /**
     * Answers result from an envelope: success with its value, error with its three parts, and
     * notImplemented for a null envelope.
     */
    public void decodeEnvelope(ByteBuffer envelope, MethodChannel.Result result) {
        if (envelope == null) {
            result.notImplemented();
            return;
        }
        List<?> list = (List<?>) StandardMessageCodec.INSTANCE.decodeMessage(envelope);
        if (list.size() == 1) {
            result.success(list.get(0));
        } else {
            result.error((String) list.get(0), (String) list.get(1), list.get(2));
        }
    }
}

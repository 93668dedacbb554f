/*
 * Stands in for Flutter's io.flutter.plugin.common.MethodCall: a method name with its arguments.
 */
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    /** The method's name. */
    public final String method;
    /** The arguments as sent: null, a value, a List or a Map. */
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The argument named key when the arguments are a Map, else null. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        return null;
    }
}

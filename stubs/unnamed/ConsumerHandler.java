/*
 * Stands in for androidx.window's consumer handler: the invocation handler behind a reflective
 * java.util.function.Consumer proxy. accept hands its argument, cast to the consumed type, to the
 * callback; equals, hashCode and toString answer for the proxy itself.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public final class ConsumerHandler implements InvocationHandler {
    /** The type the consumer accepts. */
    public final KClass consumedType;
    /** Receives each accepted value. */
    public final Function1 callback;

    public ConsumerHandler(KClass consumedType, Function1 callback) {
        this.consumedType = consumedType;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        int argCount = args == null ? 0 : args.length;
        switch (method.getName()) {
            case "accept":
                if (argCount == 1) {
                    callback.invoke(JvmClassMappingKt.getJavaClass(consumedType).cast(args[0]));
                    return null;
                }
                break;
            case "equals":
                if (argCount == 1) {
                    return proxy == args[0];
                }
                break;
            case "hashCode":
                if (argCount == 0) {
                    return callback.hashCode();
                }
                break;
            case "toString":
                if (argCount == 0) {
                    return callback.toString();
                }
                break;
            default:
                break;
        }
        throw new UnsupportedOperationException("Unexpected call on the consumer proxy: " + method);
    }
}

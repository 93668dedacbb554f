/*
 * Registers a window layout listener on an extension object entirely through reflection, resolving
 * java.util.function.Consumer through the supplied class loader. The caller's consumer and
 * callback are wrapped by a ConsumerHandler inside a dynamic proxy, and that proxy is passed to
 * the extension's add method. The matching remove method is then looked up and kept in the
 * returned subscription together with the same proxy, so unregistering targets exactly the
 * registered instance.
 */
package unnamed;

import android.app.Activity;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public final class WindowLayoutRegistrar {
    public final ClassLoader classLoader;

    public WindowLayoutRegistrar(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public ListenerSubscription addWindowLayoutListener(Object extensionInterface, KClass consumer, Activity activity, Function1 callback) {
        try {
            ConsumerHandler consumerAdapter = new ConsumerHandler(consumer, callback);
            Class<?> consumerJavaClass = this.classLoader.loadClass("java.util.function.Consumer");
            Class<?> activityJavaClass = Activity.class;
            // The proxy implements Consumer as loaded by the given class loader, the same type
            // used in the method lookups below.
            Object wrappedConsumer = Proxy.newProxyInstance(this.classLoader, new Class[]{consumerJavaClass}, consumerAdapter);
            Class<?> extensionInterfaceClass = extensionInterface.getClass();
            extensionInterfaceClass.getMethod("addWindowLayoutInfoListener", new Class[]{activityJavaClass, this.classLoader.loadClass("java.util.function.Consumer")}).invoke(extensionInterface, new Object[]{activity, wrappedConsumer});
            Class<?> removeTargetClass = extensionInterface.getClass();
            Class removeParameterClass = this.classLoader.loadClass("java.util.function.Consumer");
            Method removeListener = removeTargetClass.getMethod("removeWindowLayoutInfoListener", new Class[]{removeParameterClass});
            return new ListenerSubscription(removeListener, extensionInterface, wrappedConsumer);
        } catch (Throwable e) {
            // Any failure, checked or not, reaches the caller unchanged and undeclared.
            throw sneakyThrow(e);
        }
    }

    // rethrows checked reflection exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * A window layout listener added through WindowLayoutRegistrar receives what the extension reports
 * and is removed again, as the same proxy, when its subscription is disposed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowLayoutRegistrarTest {

    /** An extension object with the two methods the registrar looks up. */
    public static final class FakeExtension {
        final List<Consumer<Object>> listeners = new ArrayList<>();

        public void addWindowLayoutInfoListener(Activity activity, Consumer<Object> listener) {
            listeners.add(listener);
        }

        public void removeWindowLayoutInfoListener(Consumer<Object> listener) {
            listeners.remove(listener);
        }
    }

    @Test
    public void listenerIsRegisteredThenDisposed() {
        FakeExtension extension = new FakeExtension();
        List<String> received = new ArrayList<>();
        ListenerSubscription subscription = new WindowLayoutRegistrar(getClass().getClassLoader()).addWindowLayoutListener(
                extension, JvmClassMappingKt.getKotlinClass(String.class), null, info -> {
                    received.add((String) info);
                    return Unit.INSTANCE;
                });

        assertEquals(1, extension.listeners.size());
        extension.listeners.get(0).accept("folded");
        assertEquals(List.of("folded"), received);

        subscription.dispose();
        assertTrue(extension.listeners.isEmpty());
    }
}

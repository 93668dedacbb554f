/*
 * A platform view's focus: gaining it tells Dart "viewFocused", losing it hands text input back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import io.flutter.embedding.engine.DartSide;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel;
import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel.PlatformViewCreationRequest;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.editing.TextInputPlugin;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.plugin.platform.PlatformViewsController2;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric provides the application context and the View instances that these listeners are
 * called with.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusChangeListenerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final FlutterEngine engine = new FlutterEngine(context);
    private final TextInputPlugin textInput = new TextInputPlugin();
    /**
     * The channel sits on the engine's Dart executor, so any method call a listener sends shows up
     * in engine.getDartSide().received under "flutter/platform_views".
     */
    private final PlatformViewsChannel channel = new PlatformViewsChannel(engine.getDartExecutor());

    @Test
    public void focusGainedAndLost() {
        View view = new View(context);
        // The listener is built with the view id 7, and that id is what the "viewFocused" call is
        // expected to carry as its argument.
        view.setOnFocusChangeListener(new FocusChangeListener(new PlatformViewsController2(channel, textInput), 7, 1));
        // Makes view 7 the text input's platform view client before any focus change, so the final
        // assert can show that focus loss reset it to -1.
        textInput.platformViewClient = 7;

        // The gain is delivered before the loss, and only the gain is expected to send a message,
        // which is why exactly one call is asserted.
        view.getOnFocusChangeListener().onFocusChange(view, true);
        view.getOnFocusChangeListener().onFocusChange(view, false);

        List<Object> sent = engine.getDartSide().received("flutter/platform_views");
        assertEquals(1, sent.size());
        assertEquals("viewFocused", ((MethodCall) sent.get(0)).method);
        assertEquals(7, ((MethodCall) sent.get(0)).arguments);
        assertEquals(-1, textInput.platformViewClient);
    }

    @Test
    public void virtualDisplayKindIgnoresFocusLoss() {
        PlatformViewsController controller = new PlatformViewsController(channel, textInput);
        // This listener takes its view id from the creation request built with 3; the assert on
        // the call's arguments confirms 3 is what it sends.
        View.OnFocusChangeListener listener = new CreationRequestFocusListener(controller, new PlatformViewCreationRequest(3), 1);
        textInput.platformViewClient = 3;

        // Here the loss comes first, and unlike FocusChangeListener it sends nothing and leaves
        // the client alone, so one message and a client still at 3 are expected.
        listener.onFocusChange(new View(context), false);
        listener.onFocusChange(new View(context), true);

        DartSide dart = engine.getDartSide();
        assertEquals(1, dart.received("flutter/platform_views").size());
        assertEquals(3, ((MethodCall) dart.received("flutter/platform_views").get(0)).arguments);
        assertEquals(3, textInput.platformViewClient);
    }
}

/*
 * Dart's wake lock calls turn the activity window's FLAG_KEEP_SCREEN_ON on and off.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;

import dev.fluttercommunity.plus.wakelock.WakelockPlusApi;

import io.flutter.embedding.engine.DartSide;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenWakeLockPluginTest {

    @Test
    public void wakeLockTurnsKeepScreenOnOnAndOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity);
        engine.getPlugins().attachToActivity(activity);
        engine.getPlugins().add(new ScreenWakeLockPlugin());
        DartSide dart = engine.getDartSide();

        dart.send(WakelockPlusApi.TOGGLE, Collections.singletonList(true));
        assertTrue(keepsScreenOn(activity));
        assertEquals(Collections.singletonList(true), dart.send(WakelockPlusApi.IS_ENABLED, null).value);

        dart.send(WakelockPlusApi.TOGGLE, Collections.singletonList(false));
        assertEquals(false, keepsScreenOn(activity));
    }

    private static boolean keepsScreenOn(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}

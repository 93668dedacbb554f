/*
 * Dart's wake lock calls on MainActivity's engine turn the window's FLAG_KEEP_SCREEN_ON on and off.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;

import com.fenrelin.nrplayer.MainActivity;

import dev.fluttercommunity.plus.wakelock.WakelockPlusApi;

import io.flutter.embedding.engine.DartSide;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenWakeLockPluginTest {

    @Test
    public void wakeLockTurnsKeepScreenOnOnAndOff() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartSide dart = activity.getFlutterEngine().getDartSide();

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

/*
 * MainActivity's app channel and wake-lock plugin, driven from the Dart side as the Dart UI drives
 * them. "play" and its reply: LivePlaybackTest.
 */
package com.fenrelin.nrplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.WindowManager;

import dev.fluttercommunity.plus.wakelock.WakelockPlusApi;

import io.flutter.embedding.engine.DartSide;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test calls MainActivity's method channel through the engine's DartSide, as the Dart UI
 * would, and reads the returned reply: its value, its errorCode, or its notImplemented and
 * answered flags.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private DartSide dart;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the engine and its
        // channel handlers exist before any call.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartSide();
    }

    /**
     * The reply comes back as soon as the call is sent, so an answer that comes later must be
     * waited for, as the install test does.
     */
    private DartSide.Reply call(String method, Object arguments) {
        return dart.invokeMethod(MainActivity.CHANNEL, method, arguments);
    }

    @Test
    public void deviceAndAppAnswers() {
        Map<?, ?> version = (Map<?, ?>) call("version", null).value;
        // versionCode and versionName of the manifest
        assertEquals(1L, version.get("code"));
        assertEquals("1.0", version.get("name"));
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, version.get("model"));
        // Only the "RAM " prefix is checked, since the amount depends on the device.
        assertTrue(((String) call("memInfo", null).value).startsWith("RAM "));
        // The test has no configuration of its own, and under Robolectric's default configuration
        // MainActivity is expected to count as a phone.
        assertEquals(Boolean.TRUE, call("isPhone", null).value);
        assertEquals(activity.getFilesDir().getAbsolutePath(), call("logDir", null).value);
        File updDir = new File(activity.getCacheDir(), "upd");
        assertEquals(updDir.getAbsolutePath(), call("updDir", null).value);
        // The "updDir" call must also create the directory, not just return its path.
        assertTrue(updDir.isDirectory());
    }

    @Test
    public void settingsScreensStart() {
        assertEquals(Boolean.TRUE, call("openInstallSettings", null).value);
        // getNextStartedActivity takes started intents in order, so the install intent must be
        // read before "overlaySettings" starts another one.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", install.getAction());
        assertEquals("package:" + activity.getPackageName(), install.getDataString());

        assertEquals(Boolean.TRUE, call("overlaySettings", null).value);
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void bootStartIsStored() {
        assertEquals(Boolean.TRUE, call("bootStart", Collections.singletonMap("on", true)).value);
        assertTrue(activity.getSharedPreferences("nr_boot", 0).getBoolean("on", false));

        call("bootStart", Collections.singletonMap("on", false));
        // The default given here is true, so the check passes only if false was actually stored.
        assertEquals(false, activity.getSharedPreferences("nr_boot", 0).getBoolean("on", true));
    }

    @Test
    public void exitFinishesTheTask() {
        DartSide.Reply reply = call("exit", null);
        assertTrue(reply.answered);
        // A null value together with answered true is a plain success with no result, not a
        // missing answer.
        assertNull(reply.value);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installOfMissingFileAnswersInstallError() {
        DartSide.Reply reply = call("install", Collections.singletonMap("path", "/no/such/update.apk"));
        // The install is answered asynchronously, so the reply is awaited; afterwards no pending
        // result may be left behind.
        ScreenRun.idleUntil(() -> reply.answered);
        assertEquals("install", reply.errorCode);
        assertNull(activity.pendingResult);
    }

    @Test
    public void unknownMethodAnswersNotImplemented() {
        assertTrue(call("fly", null).notImplemented);
    }

    @Test
    public void failureAnswersNrError() {
        // Without arguments there is no path, and this failure gets the general "nr" code rather
        // than "install".
        assertEquals("nr", call("install", null).errorCode);
    }

    @Test
    public void wakeLockTurnsKeepScreenOnOnAndOff() {
        dart.send(WakelockPlusApi.TOGGLE, Collections.singletonList(true));
        assertTrue(keepsScreenOn());
        // The IS_ENABLED answer comes wrapped in a one-element list.
        assertEquals(Collections.singletonList(true), dart.send(WakelockPlusApi.IS_ENABLED, null).value);
        dart.send(WakelockPlusApi.TOGGLE, Collections.singletonList(false));
        assertFalse(keepsScreenOn());
    }

    private boolean keepsScreenOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}

/*
 * MainActivity's app channel, driven from the Dart side as the Dart UI drives it.
 */
package com.fenrelin.nrplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import io.flutter.embedding.engine.DartSide;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DartSide dart;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dart = activity.getFlutterEngine().getDartSide();
    }

    private DartSide.Reply call(String method, Object arguments) {
        return dart.invokeMethod(MainActivity.CHANNEL, method, arguments);
    }

    @Test
    public void deviceAndAppAnswers() {
        Map<?, ?> version = (Map<?, ?>) call("version", null).value;
        assertTrue(version.containsKey("code") && version.containsKey("name"));
        assertTrue(((String) version.get("model")).contains(" "));
        assertTrue(((String) call("memInfo", null).value).startsWith("RAM "));
        assertTrue(call("exitInfo", null).value instanceof List);
        assertEquals(Boolean.TRUE, call("isPhone", null).value);
        assertEquals(activity.getFilesDir().getAbsolutePath(), call("logDir", null).value);
        String updDir = (String) call("updDir", null).value;
        assertTrue(updDir.endsWith("/upd") && new File(updDir).isDirectory());
        assertTrue(call("overlayOk", null).value instanceof Boolean);
        assertTrue(call("canInstall", null).value instanceof Boolean);
    }

    @Test
    public void settingsScreensStart() {
        assertEquals(Boolean.TRUE, call("openInstallSettings", null).value);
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
        assertEquals(false, activity.getSharedPreferences("nr_boot", 0).getBoolean("on", true));
    }

    @Test
    public void exitFinishesTheTask() {
        DartSide.Reply reply = call("exit", null);
        assertTrue(reply.answered);
        assertNull(reply.value);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installOfMissingFileAnswersInstallError() throws InterruptedException {
        DartSide.Reply reply = call("install", Collections.singletonMap("path", "/no/such/update.apk"));
        for (int i = 0; i < 100 && !reply.answered; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("install", reply.errorCode);
        assertNull(activity.pendingResult);
    }

    @Test
    public void playRoundTrip() {
        Map<String, Object> channel = new HashMap<>();
        channel.put("id", 5);
        channel.put("num", 1);
        channel.put("name", "One");
        channel.put("cat", "g1");
        channel.put("url", "http://127.0.0.1:9/one.m3u8");
        Map<String, Object> group = new HashMap<>();
        group.put("id", "g1");
        group.put("name", "Group");
        Map<String, Object> args = new HashMap<>();
        args.put("live", true);
        args.put("channels", Collections.singletonList(channel));
        args.put("groups", Collections.singletonList(group));
        args.put("startId", 5);
        DartSide.Reply reply = call("play", args);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(args, PlayerActivity.launchArgs);
        assertTrue(!reply.answered);

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        player.finish();
        shadowOf(activity).receiveResult(started, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());

        Map<?, ?> result = (Map<?, ?>) reply.value;
        assertEquals(5, result.get("lastId"));
        assertTrue(result.get("log") instanceof List);
        assertTrue(result.containsKey("group") && result.containsKey("action"));
    }

    @Test
    public void unknownMethodAnswersNotImplemented() {
        assertTrue(call("fly", null).notImplemented);
    }

    @Test
    public void failureAnswersNrError() {
        assertEquals("nr", call("install", null).errorCode);
    }
}

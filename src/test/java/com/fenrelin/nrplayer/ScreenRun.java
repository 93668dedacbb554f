/*
 * The player screen run from the program's start, for the screen tests and the start command: a
 * static file server over stubs/data on 127.0.0.1 with the provider's time-shift answers,
 * MainActivity with its Dart side sending "play", the PlayerActivity that MainActivity starts, key
 * presses and touches, and the reply that reaches the Dart side when the screen finishes.
 */
package com.fenrelin.nrplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.media3.common.Tracks;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import io.flutter.embedding.engine.DartSide;
import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

public final class ScreenRun {
    private static final String[][] TYPES = {{".m3u8", "application/vnd.apple.mpegurl"}, {".mp3", "audio/mpeg"},
            {".aac", "audio/aac"}, {".ts", "video/mp2t"}, {".vtt", "text/vtt"}, {".png", "image/png"},
            {".jpg", "image/jpeg"}, {".json", "application/json"}};

    /** The file server's port; the system property nr.port names it, else a free one is taken. */
    public final int port;
    /** The started program, its Dart side and the pending answer of "play". */
    public MainActivity main;
    public DartSide dart;
    public DartSide.Reply reply;
    /** The player screen that MainActivity started. */
    public PlayerActivity player;
    private final HttpServer server;
    private final String portSetting = System.getProperty("nr.port");
    private ActivityController<PlayerActivity> controller;
    private Intent started;

    /**
     * Starts the file server over folder (stubs/data), answering as python3 -m http.server does,
     * and as the provider does for time shift and thumbnails.
     */
    public ScreenRun(File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("nr.port", 0)), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // nthumb's index and sprites answer under every hour's name
            File file = new File(folder, path.replaceAll("\\d{8}-\\d{2}", "HOUR"));
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            int status = file.isFile() || path.endsWith("/") && file.isDirectory() ? 200 : file.isDirectory() ? 301 : 404;
            if (status == 301) {
                exchange.getResponseHeaders().set("Location", path + "/");
            }
            for (String[] type : TYPES) {
                if (path.endsWith(type[0])) {
                    exchange.getResponseHeaders().set("Content-Type", type[1]);
                }
            }
            answer(exchange, status, body);
        });
        // the provider's time shift: {tsBase}/... (tsBase .../ts) redirects to
        // /timeshift/{user}/{pass}/..., which streams the archive
        server.createContext("/ts/", exchange -> {
            exchange.getResponseHeaders().set("Location", exchange.getRequestURI().getPath().replace("/ts/", "/timeshift/user/pass/"));
            answer(exchange, 302, new byte[0]);
        });
        server.createContext("/timeshift/", exchange -> answer(exchange, 200, Files.readAllBytes(new File(folder, "archive.ts").toPath())));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        port = server.getAddress().getPort();
        System.setProperty("nr.port", String.valueOf(port));
    }

    public ScreenRun() throws IOException {
        this(new File("stubs/data"));
    }

    /** Sends status with body (none when empty) as the answer of exchange. */
    public static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The address of path on the file server. */
    public String url(String path) {
        return "http://127.0.0.1:" + port + "/" + path;
    }

    /** Answers requests for path (and below it) with handler instead of a file: a test's own stream. */
    public void serve(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    /** The arguments map of "play" in the JSON file, with the server's origin http://127.0.0.1:8765 set to this port. */
    public Map<String, Object> launchArgs(String file) throws IOException, JSONException {
        return (Map<String, Object>) json(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
    }

    /** A JSON value as the Dart side sends it (maps, lists, numbers, strings), with the server's origin set to this port. */
    public Object json(String text) throws JSONException {
        return toJava(new JSONTokener(text.replace("http://127.0.0.1:8765", "http://127.0.0.1:" + port)).nextValue());
    }

    /** Starts MainActivity (once) and takes its engine's Dart side. */
    public MainActivity startMain() {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            dart = main.getFlutterEngine().getDartSide();
        }
        return main;
    }

    /**
     * Starts MainActivity, sends "play" with args from its Dart side, sets up the PlayerActivity it
     * started for result 77 and idles until the player has left buffering; returns the screen.
     */
    public PlayerActivity launch(Map<String, Object> args) {
        startMain();
        reply = dart.invokeMethod(MainActivity.CHANNEL, "play", args);
        started = shadowOf(main).getNextStartedActivityForResult().intent;
        // keys come from a remote, as a real key event's path leaves touch mode
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        controller = Robolectric.buildActivity(PlayerActivity.class, started).setup();
        player = controller.get();
        idleUntil(() -> player.player.getPlaybackState() > 2 || player.player.getPlayerError() != null);
        return player;
    }

    /** Launches with stubs/data/launch.json, its key set to value when key is not null. */
    public PlayerActivity launch(String key, Object value) throws IOException, JSONException {
        Map<String, Object> args = launchArgs("stubs/data/launch.json");
        if (key != null) {
            args.put(key, value);
        }
        return launch(args);
    }

    /**
     * Presses each key as a down and an up: a KeyEvent name without "KEYCODE_" (DPAD_UP, BACK) or a
     * digit; "LONG_" before a name holds it (repeated downs for a second). They go to the dialog
     * when one shows (the PIN), else to the screen, which idles after each. WAIT lets the clock
     * and real time run a second; TAP@x:y, DOUBLE_TAP@x:y, LONG_TAP@x:y (held a second),
     * SWIPE_RIGHT and SWIPE_LEFT touch the screen.
     */
    public void press(String... keys) {
        for (String key : keys) {
            if (key.equals("WAIT")) {
                long end = System.currentTimeMillis() + 1000;
                idleUntil(() -> System.currentTimeMillis() >= end);
                continue;
            }
            if (key.matches("((DOUBLE_|LONG_)?TAP@\\d+:\\d+|SWIPE_(LEFT|RIGHT))")) {
                gesture(key);
                continue;
            }
            boolean hold = key.startsWith("LONG_");
            String name = hold ? key.substring(5) : key;
            int code = name.matches("[0-9]") ? KeyEvent.KEYCODE_0 + name.charAt(0) - '0' : KeyEvent.keyCodeFromString("KEYCODE_" + name);
            if (code == KeyEvent.KEYCODE_UNKNOWN) {
                throw new IllegalArgumentException("no key " + key);
            }
            Window.Callback target = dialog() != null ? dialog() : player;
            long down = SystemClock.uptimeMillis();
            for (int repeat = 0; repeat <= (hold ? 20 : 0); repeat++) {
                target.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, code, repeat));
                idle(Duration.ofMillis(50));
            }
            target.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
            idle(Duration.ofMillis(100));
        }
    }

    /** A touch token of press, followed by 400 ms for the single tap's confirmation. */
    private void gesture(String token) {
        View root = player.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        if (token.startsWith("SWIPE_")) {
            float from = token.equals("SWIPE_RIGHT") ? 10 : root.getWidth() - 10, to = root.getWidth() - from, y = root.getHeight() / 2f;
            touch(down, MotionEvent.ACTION_DOWN, from, y);
            touch(down, MotionEvent.ACTION_MOVE, (from + to) / 2, y);
            touch(down, MotionEvent.ACTION_MOVE, to, y);
            touch(down, MotionEvent.ACTION_UP, to, y);
        } else {
            String[] at = token.substring(token.indexOf('@') + 1).split(":");
            float x = Float.parseFloat(at[0]), y = Float.parseFloat(at[1]);
            if (token.startsWith("LONG_")) {
                touch(down, MotionEvent.ACTION_DOWN, x, y);
                idle(Duration.ofSeconds(1));
                touch(down, MotionEvent.ACTION_UP, x, y);
            } else {
                tap(x, y);
                if (token.startsWith("DOUBLE_")) {
                    // the second down comes over 40 ms after the first up, or it is another single tap
                    idle(Duration.ofMillis(80));
                    tap(x, y);
                }
            }
        }
        idle(Duration.ofMillis(400));
    }

    /** Back, after the 300 ms of wall time within which the screen ignores a second back. */
    public void back() {
        try {
            Thread.sleep(320);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        press("BACK");
    }

    /** Sends the screen a touch at (x, y) of the gesture that began at down, and idles 20 ms. */
    private void touch(long down, int action, float x, float y) {
        player.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
        idle(Duration.ofMillis(20));
    }

    /** A tap at (x, y). */
    public void tap(float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        touch(down, MotionEvent.ACTION_UP, x, y);
    }

    /** The calls of method that the app sent to the Dart side on its channel. */
    public List<MethodCall> calls(String method) {
        List<MethodCall> calls = new ArrayList<>();
        for (Object call : dart.received(MainActivity.CHANNEL)) {
            if (call instanceof MethodCall && method.equals(((MethodCall) call).method)) {
                calls.add((MethodCall) call);
            }
        }
        return calls;
    }

    /** The dialog showing over the screen, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Lets the main looper's clock run by time, and the player's threads report meanwhile. */
    public static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Idles in steps of 50 ms (and real time for the background threads) until condition holds, 10 s at most. */
    public static boolean idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            idle(Duration.ofMillis(50));
        }
        return condition.getAsBoolean();
    }

    /** The languages of the player's selected tracks of trackType (C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT). */
    public List<String> selected(int trackType) {
        List<String> languages = new ArrayList<>();
        for (Tracks.Group group : player.player.getCurrentTracks().getGroups()) {
            for (int i = 0; i < group.length; i++) {
                if (group.getType() == trackType && group.isTrackSelected(i)) {
                    languages.add(group.getTrackFormat(i).language);
                }
            }
        }
        return languages;
    }

    /** Delivers the finished screen's result to MainActivity; the answer of "play" (lastId, group, action, log). */
    public Map<?, ?> result() {
        shadowOf(main).receiveResult(started, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        return (Map<?, ?>) reply.value;
    }

    /** Finishes the screen if it has not finished, and returns the answer of "play". */
    public Map<?, ?> finish() {
        if (!player.isFinishing()) {
            player.finish();
        }
        return result();
    }

    /** Destroys the screen, if it has not been destroyed. */
    public void destroy() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Destroys the screen and stops the server. */
    public void close() {
        destroy();
        server.stop(0);
        if (portSetting == null) {
            System.clearProperty("nr.port");
        }
    }

    private static Object toJava(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}

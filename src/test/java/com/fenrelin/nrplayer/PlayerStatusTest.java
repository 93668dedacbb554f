/*
 * What the player screen tells the user besides the picture: the radio screen with the song text
 * of an ICY stream and its cover, the error box while a failing channel is retried, toasts, and
 * the session log handed back to Dart and kept in the file log.
 */
package com.fenrelin.nrplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.sun.net.httpserver.HttpExchange;

import io.flutter.plugin.common.MethodCall;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerStatusTest {
    private ScreenRun run;
    private Map<String, Object> args;

    @Before
    public void start() throws Exception {
        run = new ScreenRun();
        args = run.launchArgs("stubs/data/launch.json");
    }

    @After
    public void stop() {
        run.close();
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Gives channel 101 or 103 (index 0 or 2) the URL path on the test's server and starts with it. */
    private PlayerActivity launch(int index, String path) {
        Map<String, Object> channel = (Map<String, Object>) ((List<?>) args.get("channels")).get(index);
        channel.put("url", "http://127.0.0.1:" + run.port + path);
        args.put("startId", channel.get("id"));
        return run.launch(args);
    }

    @Test
    public void radioShowsSongTextAndCover() {
        // an ICY stream: 1000 audio bytes, a metadata block with the StreamTitle, 1000 more bytes
        run.serve("/icy", exchange -> {
            byte[] title = "StreamTitle='Artist - Song';".getBytes(StandardCharsets.UTF_8);
            int blocks = (title.length + 15) / 16;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(new byte[1000]);
            body.write(blocks);
            body.write(Arrays.copyOf(title, blocks * 16));
            body.write(new byte[1000]);
            exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
            exchange.getResponseHeaders().set("icy-metaint", "1000");
            answer(exchange, 200, body.toByteArray());
        });
        PlayerActivity screen = launch(2, "/icy");
        assertEquals(View.VISIBLE, screen.radioLayout.getVisibility());
        assertEquals("Radio Three", screen.radioName.getText().toString());
        assertTrue(ScreenRun.idleUntil(() -> screen.radioSong.getText().toString().equals("♫  Artist - Song")));
        assertEquals(View.VISIBLE, screen.radioSong.getVisibility());
        String cover = "http://127.0.0.1:" + run.port + "/logo/cover.png";
        assertTrue(ScreenRun.idleUntil(() -> cover.equals(screen.radioLogo.getTag())
                && screen.radioLogo.getDrawable() instanceof BitmapDrawable));
        MethodCall asked = null;
        for (Object sent : run.dart.received(MainActivity.CHANNEL)) {
            if (sent instanceof MethodCall && ((MethodCall) sent).method.equals("rcover")) {
                asked = (MethodCall) sent;
            }
        }
        assertEquals("Artist - Song", asked.arguments);
    }

    @Test
    public void failingChannelShowsErrorAndRetriesUntilItPlays() {
        boolean[] up = {false};
        run.serve("/flaky/", exchange -> {
            File file = new File("stubs/data/live", new File(exchange.getRequestURI().getPath()).getName());
            answer(exchange, up[0] ? 200 : 404, up[0] ? Files.readAllBytes(file.toPath()) : new byte[0]);
        });
        PlayerActivity screen = launch(0, "/flaky/news.m3u8");
        // the first failure retries quietly, the second shows the box
        assertTrue(ScreenRun.idleUntil(() -> screen.retryCount == 1));
        assertEquals(View.GONE, screen.errBox.getVisibility());
        assertTrue(ScreenRun.idleUntil(() -> screen.errBox.getVisibility() == View.VISIBLE));
        assertEquals(2, screen.retryCount);
        assertEquals("Каналът не тръгва – нов опит…", screen.errBox.getText().toString());
        up[0] = true;
        assertTrue(ScreenRun.idleUntil(() -> screen.player.isPlaying()));
        assertEquals(View.GONE, screen.errBox.getVisibility());
        assertEquals(0, screen.retryCount);
    }

    @Test
    public void toastHidesAndLogReachesDartAndFile() throws Exception {
        PlayerActivity screen = run.launch(args);
        run.press("9");
        assertEquals(View.VISIBLE, screen.toastView.getVisibility());
        assertEquals("9", screen.toastView.getText().toString());
        // no channel 9: a new toast, which keeps its full 2.5 s
        ScreenRun.idle(Duration.ofMillis(1500));
        assertEquals("Няма канал 9", screen.toastView.getText().toString());
        ScreenRun.idle(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, screen.toastView.getVisibility());
        ScreenRun.idle(Duration.ofMillis(600));
        assertEquals(View.GONE, screen.toastView.getVisibility());

        List<String> log = (List<String>) run.finish().get("log");
        assertTrue(log.toString(), log.stream().anyMatch(line -> line.matches("\\d\\d:\\d\\d:\\d\\d open ch 101 News One.*")));
        Object dir = run.dart.invokeMethod(MainActivity.CHANNEL, "logDir", null).value;
        List<String> file = Files.readAllLines(new File((String) dir, "player.log").toPath());
        assertEquals(log, file.subList(file.size() - log.size(), file.size()));
    }
}

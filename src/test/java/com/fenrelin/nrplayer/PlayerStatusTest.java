/*
 * What the player screen tells the user besides the picture: the radio screen with the song text
 * of an ICY stream and its cover, and the error box while a failing channel is retried.
 */
package com.fenrelin.nrplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Checks what the player screen shows besides the picture, by registering a test-made HTTP handler
 * on the run's server, pointing one channel at it and launching. Playback and loading run off the
 * main thread, so each check polls with idleUntil, which gives up after about 10 seconds. The
 * radio test builds an ICY response by hand. The retry test's handler answers 404 until a flag it
 * shares with the test is set, then serves real files.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerStatusTest extends ScreenCase {
    private Map<String, Object> args;

    @Before
    public void start() throws Exception {
        // Parsed anew for each test, so the edits that launch makes to this map do not carry over
        // to the next test.
        args = run.launchArgs("stubs/data/launch.json");
    }

    /** Gives channel 101 or 103 (index 0 or 2) the URL path on the test's server and starts with it. */
    private PlayerActivity launch(int index, String path) {
        // The maps come from ScreenRun.toJava as HashMaps, so they accept put.
        Map<String, Object> channel = (Map<String, Object>) ((List<?>) args.get("channels")).get(index);
        channel.put("url", run.url(path));
        // The screen opens on the channel whose id is startId.
        args.put("startId", channel.get("id"));
        return run.launch(args);
    }

    @Test
    public void radioShowsSongTextAndCover() {
        // an ICY stream: 1000 bytes of MP3 frames, a metadata block with the StreamTitle, 1000 more bytes
        run.serve("/icy", exchange -> {
            byte[] title = "StreamTitle='Artist - Song';".getBytes(StandardCharsets.UTF_8);
            // Ceiling of length over 16: the 28-byte title gives (28+15)/16 = 2 blocks.
            int blocks = (title.length + 15) / 16;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Exactly 1000 bytes, whether cut or zero-padded, so the length byte falls at the
            // icy-metaint offset.
            body.write(Arrays.copyOf(Files.readAllBytes(new File("stubs/data/radio/radio.mp3").toPath()), 1000));
            // Written as one byte counting 16-byte units; the copy below pads the title with zeros
            // to 32 bytes.
            body.write(blocks);
            body.write(Arrays.copyOf(title, blocks * 16));
            body.write(new byte[1000]);
            exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
            exchange.getResponseHeaders().set("icy-metaint", "1000");
            exchange.getResponseHeaders().set("icy-br", "128");
            ScreenRun.answer(exchange, 200, body.toByteArray());
        });
        PlayerActivity screen = launch(2, "icy");
        assertEquals(View.VISIBLE, screen.radioLayout.getVisibility());
        assertEquals("Radio Three", screen.radioName.getText().toString());
        // idleUntil returns false on timeout, so the assertion fails instead of hanging.
        assertTrue(ScreenRun.idleUntil(() -> screen.radioSong.getText().toString().equals("♫  Artist - Song")));
        assertEquals(View.VISIBLE, screen.radioSong.getVisibility());
        assertTrue(screen.infoMeta.getText().toString().startsWith("128 kbps  ·  44.1 kHz  ·  stereo   "));
        String cover = run.url("logo/cover.png");
        assertTrue(ScreenRun.idleUntil(() -> cover.equals(screen.radioLogo.getTag())
                && screen.radioLogo.getDrawable() instanceof BitmapDrawable));
        // The song text is what the app sends to the Dart side to look up the cover.
        assertEquals("Artist - Song", run.calls("rcover").get(0).arguments);
    }

    @Test
    public void failingChannelShowsErrorAndRetriesUntilItPlays() {
        // An array, so the handler lambda sees the change that the test makes later.
        boolean[] up = {false};
        run.serve("/flaky/", exchange -> {
            // Only the file name is kept, so the playlist and its segments are all served from
            // stubs/data/live.
            File file = new File("stubs/data/live", new File(exchange.getRequestURI().getPath()).getName());
            ScreenRun.answer(exchange, up[0] ? 200 : 404, up[0] ? Files.readAllBytes(file.toPath()) : new byte[0]);
        });
        PlayerActivity screen = launch(0, "flaky/news.m3u8");
        // the first failure retries quietly, the second shows the box
        assertTrue(ScreenRun.idleUntil(() -> screen.retryCount == 1));
        assertEquals(View.GONE, screen.errBox.getVisibility());
        assertTrue(ScreenRun.idleUntil(() -> screen.errBox.getVisibility() == View.VISIBLE));
        assertEquals(2, screen.retryCount);
        assertEquals("Каналът не тръгва – нов опит…", screen.errBox.getText().toString());
        up[0] = true;
        assertTrue(ScreenRun.idleUntil(() -> screen.player.isPlaying()));
        assertEquals(View.GONE, screen.errBox.getVisibility());
        // Success resets the count, so a later failure starts quiet again.
        assertEquals(0, screen.retryCount);
    }
}

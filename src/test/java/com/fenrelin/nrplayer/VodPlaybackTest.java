/*
 * On-demand playback ("live" false with "url" and "title"): the video bar with its title,
 * position and duration, seeking and pausing with a remote, and the bar hiding while it plays.
 */
package com.fenrelin.nrplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VodPlaybackTest extends ScreenCase {

    @Test
    public void onDemandPlaysWithItsBar() throws Exception {
        Map<String, Object> args = run.launchArgs("stubs/data/launch.json");
        args.putAll((Map<String, Object>) run.json("{\"live\": false, \"url\": \"http://127.0.0.1:8765/live/vod.m3u8\", \"title\": \"Film\"}"));
        PlayerActivity screen = run.launch(args);
        assertEquals(run.url("live/vod.m3u8"), screen.currentUrl);
        assertTrue(screen.player.isPlaying());
        assertEquals(View.GONE, screen.vbar.getVisibility());
        ScreenRun.idle(Duration.ofSeconds(3));
        // right seeks 10 s on and shows the bar
        run.press("DPAD_RIGHT");
        assertEquals(View.VISIBLE, screen.vbar.getVisibility());
        assertEquals("Film", screen.vTitle.getText().toString());
        assertEquals("0:13", screen.vPos.getText().toString());
        assertEquals("0:30", screen.vDur.getText().toString());
        assertEquals(13_000, screen.player.getCurrentPosition(), 500);
        // paused, the bar stays
        run.press("DPAD_CENTER");
        assertFalse(screen.player.isPlaying());
        assertEquals("▶", screen.vPlay.getText().toString());
        ScreenRun.idle(Duration.ofSeconds(9));
        assertEquals(View.VISIBLE, screen.vbar.getVisibility());
        assertEquals(13_000, screen.player.getCurrentPosition(), 500);
        // playing again, it hides
        run.press("DPAD_CENTER");
        assertTrue(screen.player.isPlaying());
        assertEquals("❚❚", screen.vPlay.getText().toString());
        ScreenRun.idle(Duration.ofSeconds(9));
        assertEquals(View.GONE, screen.vbar.getVisibility());
        assertTrue(run.finish().get("log").toString().contains("vod Film"));
    }
}

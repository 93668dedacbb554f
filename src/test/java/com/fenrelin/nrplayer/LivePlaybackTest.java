/*
 * Live playback from the program's start: "play" with launch.json opens the start channel with
 * the audio and subtitle choice saved for it.
 */
package com.fenrelin.nrplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.media3.common.C;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LivePlaybackTest {
    private ScreenRun run;

    @Before
    public void start() throws Exception {
        run = new ScreenRun();
    }

    @After
    public void stop() {
        run.close();
    }

    @Test
    public void startChannelPlaysWithSavedTrackChoice() throws Exception {
        PlayerActivity screen = run.launch(run.launchArgs("stubs/data/launch.json"));
        assertEquals("http://127.0.0.1:" + run.port + "/live/news.m3u8", screen.currentUrl);
        assertTrue(screen.player.isPlaying());
        assertFalse(screen.buffering);
        assertEquals(720, screen.videoHeight);
        // the saved "l:en" choices of channel 101 win over aLang "bg" and turn subtitles on
        assertEquals(Collections.singletonList("en"), run.selected(C.TRACK_TYPE_AUDIO));
        assertEquals(Collections.singletonList("en"), run.selected(C.TRACK_TYPE_TEXT));

        Map<?, ?> reply = run.finish();
        assertEquals(101, reply.get("lastId"));
        assertEquals("*", reply.get("group"));
        assertTrue(reply.get("log").toString().contains("open ch 101 News One"));
    }
}

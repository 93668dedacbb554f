/*
 * Live playback from the program's start, and play's round trip: "play" with launch.json opens the
 * start channel with the audio and subtitle choice saved for it, and the screen's finish reaches
 * the Dart side as the reply, its session log kept in the file log too.
 */
package com.fenrelin.nrplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.media3.common.C;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LivePlaybackTest extends ScreenCase {

    @Test
    public void startChannelPlaysWithSavedTrackChoice() throws Exception {
        PlayerActivity screen = run.launch(null, null);
        assertEquals(run.url("live/news.m3u8"), screen.currentUrl);
        assertTrue(screen.player.isPlaying());
        assertFalse(screen.buffering);
        assertEquals(720, screen.videoHeight);
        // the saved "l:en" choices of channel 101 win over aLang "bg" and turn subtitles on
        assertEquals(Collections.singletonList("en"), run.selected(C.TRACK_TYPE_AUDIO));
        assertEquals(Collections.singletonList("en"), run.selected(C.TRACK_TYPE_TEXT));

        Map<?, ?> reply = run.finish();
        assertEquals(101, reply.get("lastId"));
        assertEquals("*", reply.get("group"));
        List<String> log = (List<String>) reply.get("log");
        assertTrue(log.toString(), log.stream().anyMatch(line -> line.matches("\\d\\d:\\d\\d:\\d\\d open ch 101 News One.*")));
        List<String> file = Files.readAllLines(new File(screen.getFilesDir(), "player.log").toPath());
        assertEquals(log, file.subList(file.size() - log.size(), file.size()));
    }
}

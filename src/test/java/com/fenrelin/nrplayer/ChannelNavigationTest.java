/*
 * Moving between channels on the live screen: zapping, digit entry, the info overlay and the
 * touch control row, from "play" with launch.json (channels 1-3 open, 4 in the locked group).
 */
package com.fenrelin.nrplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelNavigationTest extends ScreenCase {
    private PlayerActivity screen;

    /** The channels opened so far, as the session log tells them. */
    private List<String> opened(Object log) {
        List<String> ids = new ArrayList<>();
        for (Object line : (List<?>) log) {
            if (line.toString().contains("open ch ")) {
                ids.add(line.toString().replaceAll(".*open ch (\\d+).*", "$1"));
            }
        }
        return ids;
    }

    @Test
    public void zapStartsTheLastChannelReached() throws Exception {
        // a separator row between 101 and 102 is passed over
        List<Object> channels = (List<Object>) run.launchArgs("stubs/data/launch.json").get("channels");
        channels.add(1, run.json("{\"id\": 0, \"num\": 0, \"name\": \"Sport\", \"cat\": \"1\", \"url\": \"\", \"sep\": true}"));
        screen = run.launch("channels", channels);
        run.press("DPAD_DOWN");
        assertEquals(run.url("live/news.m3u8"), screen.currentUrl);
        ScreenRun.idle(Duration.ofMillis(600));
        assertEquals(run.url("live/sport.m3u8"), screen.currentUrl);
        // up twice in a row: 102 -> 101 -> 103 (wrapping past the first), only 103 starts
        run.press("DPAD_UP", "DPAD_UP");
        ScreenRun.idle(Duration.ofMillis(600));
        assertEquals(run.url("radio/radio.mp3"), screen.currentUrl);
        assertEquals(List.of("101", "102", "103"), opened(run.finish().get("log")));
    }

    @Test
    public void digitsPlayThatNumberOrSayNoChannel() throws Exception {
        // the favourites hold 102 alone: number 1 is found among all channels, whose filter "*" then applies
        screen = run.launch("group", "fav");
        assertEquals(run.url("live/sport.m3u8"), screen.currentUrl);
        run.press("1");
        assertEquals(View.VISIBLE, screen.toastView.getVisibility());
        assertEquals("1", screen.toastView.getText().toString());
        ScreenRun.idle(Duration.ofMillis(1500));
        assertEquals(run.url("live/news.m3u8"), screen.currentUrl);
        assertEquals("*", screen.groupFilter);
        // a digit in the channel list closes the panel and is typed the same way
        run.press("ENTER", "2");
        assertEquals(View.GONE, screen.panel.getVisibility());
        ScreenRun.idle(Duration.ofMillis(1500));
        assertEquals(run.url("live/sport.m3u8"), screen.currentUrl);
        // 4 is in the locked group, so no channel the screen may show has it
        run.press("4");
        ScreenRun.idle(Duration.ofMillis(1500));
        assertEquals("Няма канал 4", screen.toastView.getText().toString());
        assertEquals(run.url("live/sport.m3u8"), screen.currentUrl);
        // a new toast keeps its full 2.5 s
        ScreenRun.idle(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, screen.toastView.getVisibility());
        ScreenRun.idle(Duration.ofMillis(600));
        assertEquals(View.GONE, screen.toastView.getVisibility());
    }

    @Test
    public void infoShowsTheChannelAndHidesAfterItsDelay() throws Exception {
        screen = run.launch(null, null);
        // hidden from the start (HideInfoTask 0)
        assertEquals(View.GONE, screen.info.getVisibility());
        run.press("INFO");
        assertEquals(View.VISIBLE, screen.info.getVisibility());
        assertEquals(View.GONE, screen.tRow.getVisibility());
        assertEquals("1", screen.infoNum.getText().toString());
        assertEquals("News One", screen.infoName.getText().toString());
        assertEquals("HD", screen.infoQuality.getText().toString());
        assertEquals("1280×720", screen.infoRes.getText().toString());
        // a phone shows only the selected audio track's chip; the programme on air and the next
        // one come from the Dart side's EPG
        assertEquals(1, screen.infoAudio.getChildCount());
        assertTrue(((TextView) screen.infoAudio.getChildAt(0)).getText().toString().startsWith("EN"));
        assertTrue(screen.infoNow.getText().toString().contains("Evening News"));
        assertTrue(screen.infoNext.getText().toString().endsWith("Late Film"));
        assertEquals(View.VISIBLE, screen.infoBar.getVisibility());
        ScreenRun.idle(Duration.ofMillis(5500));
        assertEquals(View.VISIBLE, screen.info.getVisibility());
        ScreenRun.idle(Duration.ofMillis(600));
        assertEquals(View.GONE, screen.info.getVisibility());
    }

    private void tap() {
        run.tap(100, 100);
        ScreenRun.idle(Duration.ofMillis(400));
    }

    /** The control row's button with this description. */
    private View button(String description) {
        for (int i = 0; i < screen.tRow.getChildCount(); i++) {
            View child = screen.tRow.getChildAt(i);
            if (description.contentEquals(String.valueOf(child.getContentDescription()))) {
                return child;
            }
        }
        throw new AssertionError("no button " + description);
    }

    @Test
    public void controlRowZapsSeeksAndOpensPanels() throws Exception {
        screen = run.launch(null, null);
        tap();
        assertEquals(View.VISIBLE, screen.info.getVisibility());
        assertEquals(View.VISIBLE, screen.tRow.getVisibility());
        button("+").performClick();
        ScreenRun.idle(Duration.ofMillis(600));
        assertEquals(run.url("live/sport.m3u8"), screen.currentUrl);
        button("-").performClick();
        ScreenRun.idle(Duration.ofMillis(600));
        assertEquals(run.url("live/news.m3u8"), screen.currentUrl);
        ScreenRun.idleUntil(() -> screen.player.isPlaying());
        button("||").performClick();
        assertFalse(screen.player.getPlayWhenReady());
        button("||").performClick();
        assertTrue(screen.player.getPlayWhenReady());
        // forward is live already: it only shows the info; back on an archive channel goes a minute back
        button(">>").performClick();
        assertEquals(0L, screen.archiveStart);
        assertEquals(View.GONE, screen.tLive.getVisibility());
        button("<<").performClick();
        assertTrue(screen.archiveStart > 0L);
        assertEquals(View.VISIBLE, screen.tLive.getVisibility());
        ScreenRun.idle(Duration.ofMillis(900));
        assertEquals(run.url("archive.ts?"), screen.currentUrl.substring(0, run.url("archive.ts?").length()));
        button("На живо").performClick();
        assertEquals(run.url("live/news.m3u8"), screen.currentUrl);
        button("Звук").performClick();
        assertEquals(View.VISIBLE, screen.menu.getVisibility());
        run.press("BACK");
        tap();
        button("Категории").performClick();
        assertEquals(View.VISIBLE, screen.panel.getVisibility());
        assertEquals(View.VISIBLE, screen.lvG.getVisibility());
        assertEquals(View.GONE, screen.info.getVisibility());
        // after a tap, a remote key hides the row
        run.back();
        tap();
        assertEquals(View.VISIBLE, screen.tRow.getVisibility());
        run.press("INFO");
        assertEquals(View.GONE, screen.tRow.getVisibility());
    }

    @Test
    public void controlRowModeButtonsFinishWithTheirAction() throws Exception {
        screen = run.launch(null, null);
        tap();
        button("Радио").performClick();
        assertTrue(screen.isFinishing());
        assertEquals("radio", run.result().get("action"));
    }
}

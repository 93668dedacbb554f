/*
 * The guide in the side panel with a remote: the channel list previewing the EPG that the Dart
 * side answers, the EPG column with its days and details, and an archived programme played from
 * the archive URL and left for live again.
 */
package com.fenrelin.nrplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.EpgProgram;

@RunWith(RobolectricTestRunner.class)
public class EpgArchiveTest extends ScreenCase {
    private PlayerActivity screen;

    @Before
    public void start() throws Exception {
        screen = run.launch(null, null);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Object program : screen.currentPrograms) {
            titles.add(((EpgProgram) program).title);
        }
        return titles;
    }

    private String details() {
        return screen.epgHead.getText().toString();
    }

    /** Opens the panel and, once the channel row's EPG preview is in (300 ms), the EPG column. */
    private void openEpg() {
        run.press("ENTER");
        ScreenRun.idle(Duration.ofMillis(300));
        run.press("DPAD_RIGHT");
    }

    @Test
    public void channelListPreviewsTheSelectedChannelsEpg() {
        run.press("ENTER");
        assertTrue(screen.lvC.hasFocus());
        assertEquals(101, run.calls("epg").get(0).arguments);
        assertEquals(101, screen.epgChannel.id);
        run.press("DPAD_DOWN");
        // the preview waits until the selection rests for 300 ms
        assertEquals(101, screen.epgChannel.id);
        ScreenRun.idle(Duration.ofMillis(300));
        assertEquals(102, run.calls("epg").get(1).arguments);
        assertEquals(102, screen.epgChannel.id);
        assertEquals(List.of("Match Replay", "Live Match", "Sport Talk"), titles());
        assertTrue(details(), details().matches("(?s)Sport Two\n.*  ·  сега\nLive Match\n\nThe second half\\."));
        // the preview plays nothing: channel 101 goes on
        assertEquals(run.url("live/news.m3u8"), screen.currentUrl);
        run.press("DPAD_RIGHT");
        assertTrue(screen.lvE.hasFocus());
        assertEquals(1, screen.lvE.getSelectedItemPosition());
        // back on channel 101, its EPG comes from the cache: no new call
        int calls = run.calls("epg").size();
        run.press("DPAD_LEFT", "DPAD_UP");
        ScreenRun.idle(Duration.ofMillis(300));
        assertEquals(101, screen.epgChannel.id);
        assertEquals("Evening News", ((EpgProgram) screen.currentPrograms.get(3)).title);
        assertEquals(calls, run.calls("epg").size());
    }

    @Test
    public void epgDaysAndDetails() {
        openEpg();
        // the EPG opens on the programme on air, its day selected among the days of the list
        assertTrue(screen.lvE.hasFocus());
        assertEquals(3, screen.lvE.getSelectedItemPosition());
        assertTrue(details(), details().matches("(?s)News One\nДнес .*  ·  сега\nEvening News\n\nThe news of the day\\."));
        long yesterday = PlayerActivity.startOfDay(System.currentTimeMillis() / 3_600_000L * 3_600_000L - 86_400_000L);
        assertEquals(yesterday, screen.epgDays.get(0));
        assertEquals(screen.epgDays.get(1), screen.selectedDay);
        run.press("DPAD_RIGHT");
        assertTrue(screen.lvD.hasFocus());
        assertEquals(1, screen.lvD.getSelectedItemPosition());
        // another day scrolls the EPG to its first programme
        run.press("DPAD_UP");
        assertEquals(yesterday, screen.selectedDay);
        assertEquals(0, screen.lvE.getSelectedItemPosition());
        run.press("DPAD_RIGHT");
        assertTrue(screen.det.hasFocus());
        // back in the EPG, the programme of the day before: no relative time, archived
        run.press("DPAD_LEFT", "DPAD_LEFT");
        assertTrue(screen.lvE.hasFocus());
        assertTrue(details(), details().matches("(?s)News One\\nВчера  [0-9:–]*\\nYesterday's Review\\n⟲ Архив – OK\\n\\n.*"));
        // "Weather" has ended and is not archived
        run.press("DPAD_DOWN", "DPAD_DOWN");
        assertTrue(details(), details().matches("(?s).*  ·  преди 1 ч.*\\nWeather\\n\\nNot kept in the archive\\."));
    }

    @Test
    public void archivedProgrammePlaysFromTheArchiveThenBackToLive() throws Exception {
        openEpg();
        run.press("DPAD_UP", "DPAD_UP", "ENTER");
        // "Morning Show", archived, from two hours before the current hour to one hour before
        long start = System.currentTimeMillis() / 3_600_000L * 3_600_000L - 7_200_000L;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US);
        String archive = run.url("archive.ts?/62/") + format.format(new Date(start)) + "/101.ts";
        assertEquals(archive, screen.currentUrl);
        assertTrue(ScreenRun.idleUntil(() -> screen.player.isPlaying()));
        assertTrue(screen.infoTag.getText().toString().startsWith("⟲ Архив"));
        assertTrue(screen.topWatermark.getText().toString().startsWith("● Запис  ·  −2:"));
        // back hides the info, then (300 ms later) leaves the archive for live
        Thread.sleep(320);
        run.press("BACK");
        assertEquals(archive, screen.currentUrl);
        Thread.sleep(320);
        run.press("BACK");
        assertEquals(run.url("live/news.m3u8"), screen.currentUrl);
        assertTrue(ScreenRun.idleUntil(() -> screen.player.isPlaying()));
        assertEquals(View.GONE, screen.topWatermark.getVisibility());
        String log = run.finish().get("log").toString();
        assertTrue(log, log.matches(".*archive ch 101 \\S+ Morning Show.*open ch 101 News One.*"));
    }
}

/*
 * The guide in the side panel with a remote: the channel list previewing the EPG that the Dart
 * side answers, the EPG column with its days and details, and an archived programme played from
 * the archive URL and left for live again.
 */
package com.fenrelin.nrplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.flutter.plugin.common.MethodCall;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.EpgProgram;

@RunWith(RobolectricTestRunner.class)
public class EpgArchiveTest {
    private ScreenRun run;
    private PlayerActivity screen;

    @Before
    public void start() throws Exception {
        run = new ScreenRun();
        screen = run.launch(run.launchArgs("stubs/data/launch.json"));
    }

    @After
    public void stop() {
        run.close();
    }

    /** The channel ids of the "epg" calls that reached the Dart side. */
    private List<Object> epgCalls() {
        List<Object> ids = new ArrayList<>();
        for (Object call : run.dart.received(MainActivity.CHANNEL)) {
            if ("epg".equals(((MethodCall) call).method)) {
                ids.add(((MethodCall) call).arguments);
            }
        }
        return ids;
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

    @Test
    public void channelListPreviewsTheSelectedChannelsEpg() {
        run.press("ENTER");
        assertTrue(screen.lvC.hasFocus());
        assertEquals(List.of(101), epgCalls());
        assertEquals(101, screen.epgChannel.id);
        run.press("DPAD_DOWN");
        // the preview waits until the selection rests for 300 ms
        assertEquals(101, screen.epgChannel.id);
        ScreenRun.idle(Duration.ofMillis(300));
        assertTrue(epgCalls().contains(102));
        assertEquals(102, screen.epgChannel.id);
        assertEquals(List.of("Match Replay", "Live Match", "Sport Talk"), titles());
        assertTrue(details(), details().matches("(?s)Sport Two\n.*  ·  сега\nLive Match\n\nThe second half\\."));
        // the preview plays nothing: channel 101 goes on
        assertEquals("http://127.0.0.1:" + run.port + "/live/news.m3u8", screen.currentUrl);
        run.press("DPAD_RIGHT");
        assertTrue(screen.lvE.hasFocus());
        assertEquals(1, screen.lvE.getSelectedItemPosition());
    }

    @Test
    public void epgDaysAndDetails() {
        run.press("ENTER", "DPAD_RIGHT");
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
        run.press("DPAD_LEFT", "DPAD_LEFT");
        assertTrue(screen.lvE.hasFocus());
        System.out.println("DET1 " + details());
        run.press("DPAD_DOWN", "DPAD_DOWN");
        System.out.println("DET2 " + details());
    }

    @Test
    public void archivedProgrammePlaysFromTheArchiveThenBackToLive() throws Exception {
        run.press("ENTER", "DPAD_RIGHT");
        System.out.println("P " + screen.lvE.getSelectedItemPosition()+" "+screen.lvE.getFirstVisiblePosition()+" "+screen.lvE.getChildCount()+" "+screen.lvE.getHeight());
        run.press("DPAD_UP");
        System.out.println("P " + screen.lvE.getSelectedItemPosition()+" "+screen.lvE.getFirstVisiblePosition()+" "+screen.lvE.getChildCount());
        run.press("DPAD_UP");
        System.out.println("P " + screen.lvE.getSelectedItemPosition()+" "+screen.lvE.getFirstVisiblePosition()+" "+screen.lvE.getChildCount());
        run.press("DPAD_UP");
        System.out.println("P " + screen.lvE.getSelectedItemPosition()+" "+screen.lvE.getFirstVisiblePosition()+" "+screen.lvE.getChildCount());
        System.out.println("DET3 " + details());
        run.press("ENTER");
        System.out.println("URL " + screen.currentUrl);
        ScreenRun.idleUntil(() -> screen.player.isPlaying());
        System.out.println(PlayerStart.describe(screen));
        Thread.sleep(320);
        run.press("BACK");
        System.out.println(PlayerStart.describe(screen));
        Thread.sleep(320);
        run.press("BACK");
        ScreenRun.idleUntil(() -> screen.player.isPlaying());
        System.out.println(PlayerStart.describe(screen));
        System.out.println(run.finish());
    }
}

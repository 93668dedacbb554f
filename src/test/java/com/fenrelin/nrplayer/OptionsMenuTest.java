/*
 * The options menu (audio, subtitles, picture mode; its favourite row: SidePanelTest) and the touch
 * gestures of the player screen, from the program's start with launch.json.
 */
package com.fenrelin.nrplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.media3.common.C;

import io.flutter.plugin.common.MethodCall;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.MenuItem;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest extends ScreenCase {
    private PlayerActivity screen;

    @Before
    public void start() throws Exception {
        screen = run.launch(null, null);
    }

    /** Opens the menu with MENU and clicks the row whose text starts with text. */
    private void choose(String text) {
        run.press("MENU");
        ListView menu = screen.menu;
        assertEquals(View.VISIBLE, menu.getVisibility());
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).text.startsWith(text)) {
                menu.performItemClick(null, i, i);
                ScreenRun.idle(Duration.ofMillis(100));
                assertEquals(View.GONE, menu.getVisibility());
                return;
            }
        }
        fail("no row " + text);
    }

    /** The "trk" calls that reached Dart, as "k=v" of channel 101. */
    private List<String> trk() {
        List<String> calls = new ArrayList<>();
        for (MethodCall call : run.calls("trk")) {
            assertEquals(101, (int) call.argument("id"));
            calls.add(call.argument("k") + "=" + call.argument("v"));
        }
        return calls;
    }

    @Test
    public void menuChoicesReachPlayerAndDart() {
        // audio row 1 is Bulgarian, where the saved choice had English
        choose("1: ");
        ScreenRun.idleUntil(() -> run.selected(C.TRACK_TYPE_AUDIO).equals(Collections.singletonList("bg")));
        assertEquals(Collections.singletonList("bg"), run.selected(C.TRACK_TYPE_AUDIO));
        choose("Изкл.");
        ScreenRun.idleUntil(() -> run.selected(C.TRACK_TYPE_TEXT).isEmpty());
        assertEquals(Collections.emptyList(), run.selected(C.TRACK_TYPE_TEXT));
        choose("English");
        ScreenRun.idleUntil(() -> !run.selected(C.TRACK_TYPE_TEXT).isEmpty());
        assertEquals(Collections.singletonList("en"), run.selected(C.TRACK_TYPE_TEXT));
        choose("Запълни екрана");
        assertEquals(4, screen.pv.getResizeMode());
        assertEquals(Arrays.asList("a=i:0", "s=off", "s=i:0"), trk());

        // the choices by index come back when the channel opens again
        String url = screen.currentUrl;
        run.press("DPAD_DOWN");
        assertTrue(ScreenRun.idleUntil(() -> !url.equals(screen.currentUrl)));
        run.press("DPAD_UP");
        assertTrue(ScreenRun.idleUntil(() -> url.equals(screen.currentUrl) && !run.selected(C.TRACK_TYPE_AUDIO).isEmpty()));
        assertEquals(Collections.singletonList("bg"), run.selected(C.TRACK_TYPE_AUDIO));
        assertEquals(Collections.singletonList("en"), run.selected(C.TRACK_TYPE_TEXT));
    }

    private void fling(float from, float to) {
        long down = SystemClock.uptimeMillis();
        run.touch(down, MotionEvent.ACTION_DOWN, from, 40);
        run.touch(down, MotionEvent.ACTION_MOVE, (from + to) / 2, 40);
        run.touch(down, MotionEvent.ACTION_MOVE, to, 40);
        run.touch(down, MotionEvent.ACTION_UP, to, 40);
        ScreenRun.idle(Duration.ofMillis(400));
    }

    @Test
    public void gesturesOpenInfoPanelMenuAndSeek() {
        int width = screen.getWindow().getDecorView().getWidth();
        run.tap(width / 2f, 40);
        ScreenRun.idle(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, screen.info.getVisibility());
        run.tap(width / 2f, 40);
        ScreenRun.idle(Duration.ofMillis(400));
        assertEquals(View.GONE, screen.info.getVisibility());

        fling(10, width - 10);
        assertEquals(View.VISIBLE, screen.panel.getVisibility());
        fling(width - 10, 10);
        assertEquals(View.GONE, screen.panel.getVisibility());

        long down = SystemClock.uptimeMillis();
        run.touch(down, MotionEvent.ACTION_DOWN, width / 2f, 40);
        ScreenRun.idle(Duration.ofSeconds(1));
        run.touch(down, MotionEvent.ACTION_UP, width / 2f, 40);
        assertEquals(View.VISIBLE, screen.menu.getVisibility());
        run.press("BACK");
        assertEquals(View.GONE, screen.menu.getVisibility());

        // a double tap on the left half goes back one minute in the archive of channel 101
        long before = System.currentTimeMillis();
        run.tap(10, 40);
        ScreenRun.idle(Duration.ofMillis(80));
        run.tap(10, 40);
        long shift = before - screen.archiveStart;
        assertTrue("shift " + shift, shift > 55000 && shift < 65000);
    }
}

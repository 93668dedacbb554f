/*
 * The options menu (audio, subtitles, picture mode; its favourite row: SidePanelTest) and the touch
 * gestures of the player screen, from the program's start with launch.json.
 */
package com.fenrelin.nrplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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

    @Test
    public void gesturesOpenInfoPanelMenuAndSeek() {
        String middle = screen.getWindow().getDecorView().getWidth() / 2 + ":40";
        run.press("TAP@" + middle);
        assertEquals(View.VISIBLE, screen.info.getVisibility());
        run.press("TAP@" + middle);
        assertEquals(View.GONE, screen.info.getVisibility());

        run.press("SWIPE_RIGHT");
        assertEquals(View.VISIBLE, screen.panel.getVisibility());
        run.press("SWIPE_LEFT");
        assertEquals(View.GONE, screen.panel.getVisibility());

        run.press("LONG_TAP@" + middle);
        assertEquals(View.VISIBLE, screen.menu.getVisibility());
        run.press("BACK");
        assertEquals(View.GONE, screen.menu.getVisibility());

        // a double tap on the left half goes back one minute in the archive of channel 101
        long before = System.currentTimeMillis();
        run.press("DOUBLE_TAP@10:40");
        long shift = before - screen.archiveStart;
        assertTrue("shift " + shift, shift > 55000 && shift < 65000);
    }
}

/*
 * The side panel of the live screen with a remote: the navigation list and its actions, the group
 * filter with favourites, the PIN-locked group, and back with the exit question.
 */
package com.fenrelin.nrplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.Channel;

@RunWith(RobolectricTestRunner.class)
public class SidePanelTest extends ScreenCase {
    private PlayerActivity screen;

    /** The channel numbers that list's adapter holds. */
    private static List<Integer> numbers(ListView list) {
        List<Integer> numbers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            numbers.add(((Channel) list.getAdapter().getItem(i)).number);
        }
        return numbers;
    }

    /** The texts that view and the views in it show, one a line. */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** The arguments of the "trk" calls that reached the Dart side. */
    private List<Object> trk() {
        List<Object> calls = new ArrayList<>();
        run.calls("trk").forEach(call -> calls.add(call.arguments));
        return calls;
    }

    @Test
    public void navigationListClickFinishesWithItsMode() throws Exception {
        screen = run.launch(null, null);
        run.press("ENTER");
        assertEquals(View.VISIBLE, screen.panel.getVisibility());
        assertTrue(screen.lvC.hasFocus());
        ScreenRun.idle(Duration.ofSeconds(20));
        assertEquals(View.GONE, screen.panel.getVisibility());
        run.press("ENTER", "DPAD_LEFT");
        assertTrue(screen.lvG.hasFocus());
        run.press("DPAD_LEFT");
        assertEquals(View.VISIBLE, screen.lvN.getVisibility());
        // back steps out of the mode list to the groups
        run.press("BACK");
        assertEquals(View.VISIBLE, screen.panel.getVisibility());
        assertTrue(screen.lvG.hasFocus());
        run.press("DPAD_LEFT");
        // home, live, radio, movies, series, settings, exit: the current mode "live" only closes the panel
        assertEquals(1, screen.lvN.getSelectedItemPosition());
        run.press("ENTER");
        assertEquals(View.GONE, screen.panel.getVisibility());
        assertFalse(screen.isFinishing());
        // exit asks first; cancel comes back to the list
        run.press("ENTER", "DPAD_LEFT", "DPAD_LEFT", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "ENTER");
        assertEquals(View.VISIBLE, screen.exitBox.getVisibility());
        run.press("ENTER");
        assertEquals(View.GONE, screen.exitBox.getVisibility());
        assertTrue(screen.lvN.hasFocus());
        run.press("DPAD_DOWN", "DPAD_DOWN", "ENTER");
        assertTrue(screen.isFinishing());
        Map<?, ?> reply = run.result();
        assertEquals("movies", reply.get("action"));
        assertEquals(101, reply.get("lastId"));
    }

    @Test
    public void hintArrowsMoveBetweenColumnsByTouch() throws Exception {
        screen = run.launch(null, null);
        run.press("DPAD_DOWN");
        ScreenRun.idle(Duration.ofMillis(600));
        run.press("ENTER");
        screen.channelHint.getChildAt(0).performClick();
        assertTrue(screen.lvG.hasFocus());
        screen.groupHint.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, screen.lvN.getVisibility());
        assertTrue(screen.lvN.hasFocus());
        screen.groupHint.getChildAt(1).performClick();
        // the playing 102's row
        assertTrue(screen.lvC.hasFocus());
        assertEquals(1, screen.lvC.getSelectedItemPosition());
        // the EPG column opens at the programme on air (the second of 102's), and closes again
        ScreenRun.idle(Duration.ofMillis(500));
        screen.channelHint.getChildAt(1).performClick();
        assertTrue(screen.epgListShown);
        assertTrue(screen.lvE.hasFocus());
        assertEquals(1, screen.lvE.getSelectedItemPosition());
        screen.epgHint.getChildAt(0).performClick();
        assertFalse(screen.epgListShown);
        assertTrue(screen.lvC.hasFocus());
        // a tap right of the columns closes the panel
        run.tap(screen.getResources().getDisplayMetrics().widthPixels - 2, 100);
        ScreenRun.idle(Duration.ofMillis(400));
        assertEquals(View.GONE, screen.panel.getVisibility());
    }

    @Test
    public void favouriteToggleFillsTheFavouriteGroup() throws Exception {
        screen = run.launch("groups", run.json("[{\"id\": \"fav\", \"name\": \"Fav\"}, {\"id\": \"1\", \"name\": \"Open\"},"
                + " {\"id\": \"2\", \"name\": \"Locked\"}]"));
        // the menu's first row adds the playing channel 101 to the favourites (102 is one already)
        run.press("MENU", "ENTER");
        assertEquals(View.GONE, screen.menu.getVisibility());
        assertEquals("News One  ★", screen.infoName.getText().toString());
        assertEquals(List.of(Map.of("id", 101, "k", "fav", "v", "1")), trk());
        // groups: selecting one filters the channel list, a click moves to it
        run.press("ENTER", "DPAD_LEFT");
        assertEquals(0, screen.lvG.getSelectedItemPosition());
        assertEquals(List.of(1, 2), numbers(screen.lvC));
        assertTrue(texts(screen.lvC.findViewWithTag(101)).contains("1  News One  ★"));
        run.press("DPAD_DOWN");
        assertEquals(List.of(1, 2, 3), numbers(screen.lvC));
        run.press("DPAD_UP", "ENTER");
        assertTrue(screen.lvC.hasFocus());
        run.press("DPAD_DOWN", "ENTER");
        ScreenRun.idleUntil(() -> screen.player.isPlaying());
        assertEquals(run.url("live/sport.m3u8"), screen.currentUrl);
        // zapping stays in the group: from 102 down to 101; toggled off again, 101 leaves it
        run.press("DPAD_DOWN");
        ScreenRun.idle(Duration.ofMillis(600));
        assertEquals(run.url("live/news.m3u8"), screen.currentUrl);
        run.press("MENU", "ENTER");
        assertEquals(Map.of("id", 101, "k", "fav", "v", "0"), trk().get(1));
        run.press("ENTER");
        assertEquals(List.of(2), numbers(screen.lvC));
        assertEquals("fav", run.finish().get("group"));
    }

    @Test
    public void lockedGroupOpensOnlyWithThePin() throws Exception {
        screen = run.launch(null, null);
        run.press("ENTER", "DPAD_LEFT", "DPAD_DOWN");
        // selecting the locked group shows none of its channels
        assertEquals(List.of(), numbers(screen.lvC));
        run.press("ENTER");
        EditText input = (EditText) ScreenRun.dialog().getCurrentFocus();
        run.press("1", "1", "1", "1", "ENTER");
        assertTrue(ScreenRun.dialog() != null);
        assertEquals("", input.getText().toString());
        assertTrue(screen.lockedGroups.contains("2"));
        run.press("1", "2", "3", "4");
        ((AlertDialog) ScreenRun.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(ScreenRun.dialog());
        assertFalse(screen.lockedGroups.contains("2"));
        assertEquals(List.of(4), numbers(screen.lvC));
        assertTrue(screen.lvC.hasFocus());
        run.press("ENTER");
        ScreenRun.idleUntil(() -> screen.player.isPlaying());
        assertEquals(run.url("live/night.m3u8"), screen.currentUrl);
    }

    @Test
    public void backClosesLayersThenAsksBeforeExit() throws Exception {
        screen = run.launch(null, null);
        run.press("INFO");
        run.back();
        assertEquals(View.GONE, screen.info.getVisibility());
        run.back();
        assertEquals(View.VISIBLE, screen.exitBox.getVisibility());
        assertEquals("Изход от приложението?", screen.questionText.getText().toString());
        // back closes the question (cancelling it: navigationListClickFinishesWithItsMode)
        run.back();
        assertEquals(View.GONE, screen.exitBox.getVisibility());
        assertFalse(screen.isFinishing());
        run.back();
        run.press("DPAD_LEFT", "ENTER");
        assertTrue(screen.isFinishing());
        assertEquals("exit", run.result().get("action"));
    }

    @Test
    public void backFinishesWithoutAskingOutsideTheRoot() throws Exception {
        screen = run.launch("root", false);
        run.back();
        assertTrue(screen.isFinishing());
        assertEquals("", run.result().get("action"));
    }
}

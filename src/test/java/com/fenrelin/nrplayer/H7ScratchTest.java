package com.fenrelin.nrplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class H7ScratchTest {
    private PlayerActivity start() {
        List<Map<String, Object>> chs = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Map<String, Object> c = new HashMap<>();
            c.put("id", i); c.put("num", i); c.put("name", "Ch" + i); c.put("cat", i == 3 ? "adult" : "g1");
            c.put("url", "http://127.0.0.1:9/" + i + ".m3u8"); c.put("arch", 3);
            chs.add(c);
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        for (String g : new String[]{"g1", "adult"}) { Map<String, Object> m = new HashMap<>(); m.put("id", g); m.put("name", g); groups.add(m); }
        Map<String, Object> args = new HashMap<>();
        args.put("live", true); args.put("channels", chs); args.put("groups", groups); args.put("startId", 1);
        args.put("locked", Collections.singletonList("adult")); args.put("pin", "1234"); args.put("tsBase", "http://127.0.0.1:9/ts");
        PlayerActivity.launchArgs = args;
        PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void smoke() {
        PlayerActivity a = start();
        System.out.println("info vis after start " + a.info.getVisibility());
        new ControlClickListener(10, a).invoke();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, a.panel.getVisibility());
        new ControlClickListener(11, a).invoke();
        new ControlClickListener(4, a).invoke();
        new ControlClickListener(3, a).invoke();
        new ControlClickListener(2, a).invoke();
        new ControlClickListener(5, a).invoke();
        new ControlClickListener(6, a).invoke();
        ShadowLooper.idleMainLooper();
        int before = a.currentIndex;
        new ControlClickListener(16, a).invoke();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        System.out.println("index " + before + " -> " + a.currentIndex);
        new ControlClickListener(13, a).invoke();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, a.menu.getVisibility());
        System.out.println("menu rows " + a.menu.getAdapter().getCount());
        // favourite
        Channel ch = (Channel) a.channels.get(a.currentIndex);
        new FavoriteClickListener(0, ch, a).invoke();
        assertTrue(a.favoriteIds.contains(ch.id));
        new FavoriteClickListener(0, ch, a).invoke();
        assertFalse(a.favoriteIds.contains(ch.id));
        // exit dialog
        a.confirmExit();
        assertEquals(View.VISIBLE, a.exitBox.getVisibility());
        a.answerListener.invoke(1);
        assertEquals(View.GONE, a.exitBox.getVisibility());
        // hide info tasks
        new HideInfoTask(0, a).run();
        assertEquals(View.GONE, a.info.getVisibility());
        new HideInfoTask(1, a).run();
        new HideInfoTask(2, a).run();
        for (int k : new int[]{7, 8, 9, 15, 17, 18, 0, 1}) System.out.println("kind " + k + " -> " + new ControlClickListener(k, a).invoke());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // PIN
        a.resetChannelView();
        ShadowLooper.idleMainLooper();
        int adult = -1;
        for (int i = 0; i < a.groupItems.size(); i++) if ("adult".equals(((kotlin.Pair) a.groupItems.get(i)).getFirst())) adult = i;
        System.out.println("adult at " + adult + " groups " + a.groupItems);
        ListView lvG = a.lvG;
        lvG.performItemClick(null, adult, adult);
        ShadowLooper.idleMainLooper();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(d);
        EditText input = (EditText) ((android.view.ViewGroup) shadowOf(d).getView()).getChildAt(0);
        input.setText("0000");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(d.isShowing());
        assertTrue(a.lockedGroups.contains("adult"));
        input.setText("1234");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(d.isShowing());
        assertFalse(a.lockedGroups.contains("adult"));
        assertEquals("adult", a.selectedGroup);
        // exit answer
        a.confirmExit();
        a.answerListener.invoke(0);
        assertTrue(a.isFinishing());
        assertEquals("exit", a.action);
    }
}

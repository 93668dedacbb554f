/*
 * Scratch check of stubs/data (helper H9); removed after the run.
 */
package com.fenrelin.nrplayer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.embedding.engine.DartSide;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.Channel;

@RunWith(RobolectricTestRunner.class)
public class H9ScratchTest {
    static Object toJava(Object json) {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> k = ((JSONObject) json).keys(); k.hasNext(); ) {
                String key = k.next();
                map.put(key, toJava(((JSONObject) json).opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(toJava(((JSONArray) json).opt(i)));
            return list;
        }
        return json;
    }

    void run(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    @Test
    public void data() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartSide dart = main.getFlutterEngine().getDartSide();
        Object args = toJava(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/launch.json")), "UTF-8")));
        dart.invokeMethod(MainActivity.CHANNEL, "play", args);
        PlayerActivity pa = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        run(3000);
        System.out.println("H9 url=" + pa.currentUrl + " state=" + pa.player.getPlaybackState() + " idx=" + pa.currentIndex);
        System.out.println("H9 tracks=" + pa.player.getCurrentTracks());
        final Object[] got = new Object[1];
        pa.loadEpg(101, list -> { got[0] = list; return kotlin.Unit.INSTANCE; });
        run(500);
        System.out.println("H9 epg=" + got[0]);
        System.out.println("H9 log=" + pa.logLines);
        pa.seekToTimestamp(System.currentTimeMillis() - 15 * 60000L);
        run(2000);
        System.out.println("H9 archive url=" + pa.currentUrl + " state=" + pa.player.getPlaybackState());
        pa.showThumbnail((Channel) pa.channels.get(pa.currentIndex), System.currentTimeMillis() - 15 * 60000L);
        run(2000);
        System.out.println("H9 thumbs=" + pa.thumbSources + " log=" + pa.logLines);
        pa.openChannel(2);
        run(2000);
        System.out.println("H9 radio url=" + pa.currentUrl + " state=" + pa.player.getPlaybackState() + " tracks=" + pa.player.getCurrentTracks());
    }
}

/*
 * The player plugin's channel on MainActivity's engine, driven from the Dart side.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenrelin.nrplayer.MainActivity;
import com.fenrelin.nrplayer.ScreenRun;

import io.flutter.embedding.engine.DartSide;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerPluginTest {
    private ScreenRun run;

    @Before
    public void start() throws Exception {
        run = new ScreenRun();
        // Starts MainActivity; run.dart then drives its channels from the Dart side.
        run.startMain();
    }

    @After
    public void stop() {
        run.close();
    }

    private DartSide.Reply send(String method, Object id, Object... more) {
        Map<String, Object> args = new HashMap<>();
        args.put("id", id);
        // The extra arguments come in name and value pairs; a name with no value after it would
        // index past the end of the array.
        for (int i = 0; i < more.length; i += 2) {
            args.put((String) more[i], more[i + 1]);
        }
        return run.dart.invokeMethod(MainActivity.PLAYER_CHANNEL, method, args);
    }

    private Object call(String method, Object id, Object... more) {
        DartSide.Reply reply = send(method, id, more);
        // Fails the test unless the channel answered; the value returned may still be null.
        assertTrue(reply.answered);
        return reply.value;
    }

    private Object create() {
        // create takes no arguments, and the value it answers with is the new player's id.
        return run.dart.invokeMethod(MainActivity.PLAYER_CHANNEL, "create", null).value;
    }

    @Test
    public void playerLifecycle() {
        Object id = create();
        // Listening on the player's own events channel is what lets the events be counted at the
        // end.
        run.dart.invokeMethod("nr/player/events/" + id, "listen", null);
        call("open", id, "url", run.url("live/news.m3u8"));
        call("play", id);
        // Polls "playing" while idling until it answers true.
        assertTrue(ScreenRun.idleUntil(() -> Boolean.TRUE.equals(call("playing", id))));
        long before = (Long) call("pos", id);
        ScreenRun.idle(Duration.ofSeconds(2));
        // Two seconds of playback must move the position past the earlier reading.
        assertTrue((Long) call("pos", id) > before);
        assertTrue(run.dart.received("nr/player/events/" + id).size() > 0);

        call("pause", id);
        assertEquals(Boolean.FALSE, call("playing", id));
        call("seek", id, "ms", 4000);
        // While paused, the position stays at exactly the seek target, 4000.
        assertEquals(4000L, call("pos", id));

        call("dispose", id);
        // After dispose the id no longer names a player, so the position answers 0.
        assertEquals(0L, call("pos", id));
    }

    @Test
    public void unknownIdAnswersEmptyValueAndFailureExoError() {
        // An unknown id gets an empty answer rather than an error: 0, false and null.
        assertEquals(0L, call("pos", 99));
        assertEquals(Boolean.FALSE, call("playing", 99));
        assertEquals(null, call("texture", 99));
        // A "ms" value that is not a number fails with the error code "exo".
        assertEquals("exo", send("seek", create(), "ms", "soon").errorCode);
    }

    @Test
    public void textureIdIsMadeOnce() {
        Object id = create();
        Object texture = call("texture", id);
        assertNotNull(texture);
        // A second call returns the same texture id instead of making a new one.
        assertEquals(texture, call("texture", id));
    }
}

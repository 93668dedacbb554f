/*
 * The player plugin's channel on MainActivity's engine, driven from the Dart side.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenrelin.nrplayer.MainActivity;
import com.sun.net.httpserver.HttpServer;

import io.flutter.embedding.engine.DartSide;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerPluginTest {
    private DartSide dart;
    private HttpServer server;

    @Before
    public void start() throws Exception {
        dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartSide();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] playlist = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nseg0.ts\n".getBytes(StandardCharsets.UTF_8);
        server.createContext("/live.m3u8", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/vnd.apple.mpegurl");
            exchange.sendResponseHeaders(200, playlist.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(playlist);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private Object call(String method, Object id, Object... more) {
        Map<String, Object> args = new HashMap<>();
        args.put("id", id);
        for (int i = 0; i < more.length; i += 2) {
            args.put((String) more[i], more[i + 1]);
        }
        DartSide.Reply reply = dart.invokeMethod(MainActivity.PLAYER_CHANNEL, method, args);
        assertTrue(reply.answered);
        return reply.value;
    }

    @Test
    public void playerLifecycle() throws InterruptedException {
        Object id = dart.invokeMethod(MainActivity.PLAYER_CHANNEL, "create", null).value;
        dart.invokeMethod("nr/player/events/" + id, "listen", null);
        call("open", id, "url", "http://127.0.0.1:" + server.getAddress().getPort() + "/live.m3u8");
        call("play", id);
        for (int i = 0; i < 200 && !Boolean.TRUE.equals(call("playing", id)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.TRUE, call("playing", id));
        long before = (Long) call("pos", id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue((Long) call("pos", id) > before);
        assertTrue(dart.received("nr/player/events/" + id).size() > 0);

        call("pause", id);
        assertEquals(Boolean.FALSE, call("playing", id));
        call("seek", id, "ms", 4000);
        assertEquals(4000L, call("pos", id));

        call("dispose", id);
        assertEquals(0L, call("pos", id));
    }

    @Test
    public void unknownIdAnswersEmptyValue() {
        assertEquals(0L, call("pos", 99));
        assertEquals(Boolean.FALSE, call("playing", 99));
        assertEquals(null, call("texture", 99));
    }

    @Test
    public void failureAnswersExoError() {
        Object id = dart.invokeMethod(MainActivity.PLAYER_CHANNEL, "create", null).value;
        Map<String, Object> args = new HashMap<>();
        args.put("id", id);
        args.put("ms", "soon");
        assertEquals("exo", dart.invokeMethod(MainActivity.PLAYER_CHANNEL, "seek", args).errorCode);
    }

    @Test
    public void textureIdIsMadeOnce() {
        Object id = dart.invokeMethod(MainActivity.PLAYER_CHANNEL, "create", null).value;
        Object texture = call("texture", id);
        assertNotNull(texture);
        assertEquals(texture, call("texture", id));
    }
}

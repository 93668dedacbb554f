package zzscratch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.*;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.extractor.metadata.icy.IcyInfo;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.MediaMetadata;
import unnamed.PlayerFactory;

@RunWith(RobolectricTestRunner.class)
public class PlayerScratchTest {
    List<String> log = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void all() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String p = ex.getRequestURI().getPath();
            byte[] body; String type = "application/vnd.apple.mpegurl";
            if (p.equals("/master.m3u8")) {
                body = ("#EXTM3U\n#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"English\",LANGUAGE=\"en\",DEFAULT=YES,URI=\"a_en.m3u8\"\n"
                    + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"Deutsch\",LANGUAGE=\"de\",URI=\"a_de.m3u8\"\n"
                    + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"sub\",NAME=\"Fr\",LANGUAGE=\"fr\",URI=\"s.m3u8\"\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720,CODECS=\"avc1.64001f,mp4a.40.2\",AUDIO=\"aud\",SUBTITLES=\"sub\"\nv0.m3u8\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,CODECS=\"avc1.64001e,mp4a.40.2\",AUDIO=\"aud\"\nv1.m3u8\n").getBytes();
            } else if (p.equals("/v0.m3u8")) {
                body = "#EXTM3U\n#EXTINF:10.0,\na.ts\n#EXTINF:10.0,\nb.ts\n#EXT-X-ENDLIST\n".getBytes();
            } else if (p.equals("/radio")) {
                type = "audio/mpeg";
                ex.getResponseHeaders().add("icy-metaint", "16");
                ex.getResponseHeaders().add("icy-br", "128");
                ex.getResponseHeaders().add("icy-name", "Radio X");
                ByteArrayOutputStream s = new ByteArrayOutputStream();
                s.write(new byte[16]); s.write(2); s.write(Arrays.copyOf("StreamTitle='Hello Song';".getBytes(), 32)); s.write(new byte[16]);
                body = s.toByteArray();
            } else {
                ex.sendResponseHeaders(404, -1); ex.close(); return;
            }
            ex.getResponseHeaders().add("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body); ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ExoPlayer player = PlayerFactory.create(RuntimeEnvironment.getApplication(), true);
        player.addListener(new Player.Listener() {
            public void onMediaItemTransition(MediaItem m, int r) { log.add("transition " + r + " tag=" + m.localConfiguration.tag); }
            public void onTracksChanged(Tracks t) {
                StringBuilder sb = new StringBuilder("tracks");
                for (Tracks.Group g : t.getGroups()) { sb.append(" [").append(g.getType()); for (int i = 0; i < g.length; i++) sb.append(" ").append(g.getTrackFormat(i).language).append(g.isTrackSelected(i) ? "*" : ""); sb.append("]"); }
                log.add(sb.toString());
            }
            public void onPlaybackStateChanged(int s) { log.add("state " + s); }
            public void onPlayerError(PlaybackException e) { log.add("error " + e.getErrorCodeName() + " " + e.getCause()); }
            public void onVideoSizeChanged(VideoSize v) { log.add("size " + v.width + "x" + v.height); }
            public void onMetadata(Metadata m) { log.add("meta " + ((IcyInfo) m.get(0)).title); }
            public void onMediaMetadataChanged(MediaMetadata m) { log.add("mm title=" + m.title + " station=" + m.station); }
        });
        player.setMediaItem(new MediaItem.Builder().setUri(base + "/master.m3u8").setTag(5L).setClippingConfiguration(new MediaItem.ClippingConfiguration.Builder().setStartPositionMs(3000).build()).build());
        player.prepare(); player.setPlayWhenReady(true);
        waitFor("state 3");
        System.out.println("duration " + player.getDuration() + " pos " + player.getCurrentPosition());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        System.out.println("pos after 2s " + player.getCurrentPosition() + " playing " + player.isPlaying());
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().setPreferredAudioLanguage("de").setPreferredTextLanguage("fr").build());
        Tracks.Group audio2 = player.getCurrentTracks().getGroups().get(1);
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().addOverride(new TrackSelectionOverride(audio2.getMediaTrackGroup(), 0)).setTrackTypeDisabled(3, true).build());
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        System.out.println("state " + player.getPlaybackState() + " pos " + player.getCurrentPosition());
        player.stop();
        player.setMediaItem(new MediaItem.Builder().setUri(base + "/radio").build());
        player.prepare();
        waitFor("meta Hello Song");
        System.out.println("audio " + player.getAudioFormat().sampleMimeType + " " + player.getAudioFormat().metadata.get(0));
        player.stop();
        player.setMediaItem(new MediaItem.Builder().setUri(base + "/missing.ts").build());
        player.prepare();
        waitFor("error");
        player.setMediaItem(new MediaItem.Builder().setUri("http://127.0.0.1:1/x.ts").build());
        player.prepare();
        waitFor("ERROR_CODE_IO_NETWORK_CONNECTION_FAILED");
        player.release();
        server.stop(0);
        for (String s : log) System.out.println(s);
    }

    void waitFor(String text) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (log) { for (String s : log) if (s.contains(text)) return; }
            Thread.sleep(50);
        }
        for (String s : log) System.out.println(s);
        throw new AssertionError("no " + text);
    }
}

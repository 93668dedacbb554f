/*
 * TaskRunnable kinds 2 and 3 on the player's path: the tracks a playlist gives reach the player's
 * listeners as its video size and, stamped for the analytics listeners, its audio input format.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableRendererEventTest {
    @Test
    public void playlistTracksReportVideoSizeAndAudioFormat() throws Exception {
        File dir = Files.createTempDirectory("hls").toFile();
        Files.write(new File(dir, "main.m3u8").toPath(), ("#EXTM3U\n#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"en\",DEFAULT=YES,URI=\"audio.m3u8\"\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,CODECS=\"avc1.4d401e,mp4a.40.2\",AUDIO=\"aud\"\nvideo.m3u8\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "video.m3u8").toPath(), "#EXTM3U\n#EXTINF:4.0,\na.ts\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
        ExoPlayer player = new ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build();
        List<VideoSize> sizes = new ArrayList<>();
        List<Format> audioFormats = new ArrayList<>();
        player.addListener(new Player.Listener() {
            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                sizes.add(videoSize);
            }
        });
        player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onAudioInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation evaluation) {
                audioFormats.add(format);
            }
        });

        player.setMediaItem(new MediaItem.Builder().setUri(new File(dir, "main.m3u8").toURI().toString()).build());
        player.prepare();
        for (int i = 0; i < 200 && player.getPlaybackState() != Player.STATE_READY; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertEquals(List.of(new VideoSize(640, 360)), sizes);
        assertEquals(1, audioFormats.size());
        assertSame(audioFormats.get(0), player.getAudioFormat());
    }
}

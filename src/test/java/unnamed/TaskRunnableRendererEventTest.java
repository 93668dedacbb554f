/*
 * TaskRunnable kinds 2 and 3 on the player's path: the tracks a playlist gives reach the player's
 * listeners as its video size and, stamped for the analytics listeners, its audio input format
 * (stubs/data/live/news.m3u8).
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import com.fenrelin.nrplayer.ScreenRun;
import java.io.File;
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

        player.setMediaItem(new MediaItem.Builder().setUri(new File("stubs/data/live/news.m3u8").toURI().toString()).build());
        player.prepare();
        ScreenRun.idleUntil(() -> player.getPlaybackState() == Player.STATE_READY);

        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertEquals(List.of(new VideoSize(1280, 720)), sizes);
        assertEquals(1, audioFormats.size());
        assertSame(audioFormats.get(0), player.getAudioFormat());
    }
}

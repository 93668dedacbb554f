/*
 * TaskRunnable kind 2 hands an audio renderer's new input format to its dispatcher's listener
 * (kind 3, the video size, is on LivePlaybackTest's path).
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class TaskRunnableRendererEventTest {
    @Test
    public void audioInputFormatReachesTheListener() {
        List<Format> formats = new ArrayList<>();
        Format format = new Format.Builder().setSampleMimeType("audio/mp4a-latm").build();

        new TaskRunnable(new AudioRendererEventListener.EventDispatcher((next, evaluation) -> formats.add(next)), format, null).run();

        assertEquals(List.of(format), formats);
    }
}

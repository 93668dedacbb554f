/*
 * WavTrackWriter publishes a WAV track's format and seek map, and writes the data chunk as samples
 * of whole frames timed from the frames written since the last reset.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static unnamed.ExtractorTestSupport.input;

import androidx.media3.common.ParserException;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.wav.WavFormat;
import java.io.IOException;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WavTrackWriterTest {

    @Test
    public void writesWholeFramesAsTimedSamples() throws IOException {
        ExtractorTestSupport.RecordingOutput output = new ExtractorTestSupport.RecordingOutput();
        // 2 channels of 16 bits at 8000 Hz: 4-byte frames, samples of at most 3200 bytes.
        WavTrackWriter writer = new WavTrackWriter(output, output, new WavFormat(2, 8000, 4, 16), "audio/raw", 2);
        writer.init(44 + 16000, 44);
        ExtractorInput in = input(new byte[3210], 0);

        boolean first = writer.sampleData(in, 3203);
        boolean second = writer.sampleData(in, 3);
        writer.sampleData(in, 3);
        writer.reset(2000000);
        writer.sampleData(in, 4);

        assertEquals("audio/wav", output.format.containerMimeType);
        assertEquals("audio/raw", output.format.sampleMimeType);
        assertEquals(256000, output.format.averageBitrate);
        assertEquals(3200, output.format.maxInputSize);
        assertEquals(2, output.format.pcmEncoding);
        assertEquals(500000, output.durationUs);
        assertEquals(250000, output.seekMap.getSeekPoints(250000).first.timeUs);
        assertEquals(44 + 8000, output.seekMap.getSeekPoints(250000).first.position);
        assertEquals(false, first);
        assertEquals(true, second);
        // The 2 bytes left of the second frame stay after it; the reset drops them.
        assertEquals(Arrays.asList(0L, 100000L, 2000000L), output.timesUs);
        assertEquals(Arrays.asList(3200, 4, 4), output.sizes);
        assertEquals(Arrays.asList(0, 2, 0), output.offsets);
    }

    @Test
    public void blockSizeMustFitChannelsAndBits() {
        try {
            new WavTrackWriter(null, null, new WavFormat(2, 8000, 3, 16), "audio/raw", 2);
            fail();
        } catch (ParserException e) {
            assertEquals("Expected block size: 4; got: 3", e.getMessage());
        }
    }
}

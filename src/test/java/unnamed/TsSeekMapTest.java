/*
 * TsSeekMap brackets a target sample between two consecutive FLAC frames found from the input's
 * position, skipping byte runs that only look like a frame start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.ExtractorTestSupport.concat;
import static unnamed.ExtractorTestSupport.flacFrame;
import static unnamed.ExtractorTestSupport.input;

import androidx.media3.extractor.BinarySearchSeeker.TimestampSearchResult;
import androidx.media3.extractor.FlacStreamMetadata;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TsSeekMapTest {
    private static void assertResult(int type, long timestamp, long position, TimestampSearchResult result) {
        assertEquals(type, result.type);
        assertEquals(timestamp, result.timestampToUpdate);
        assertEquals(position, result.bytePositionToUpdate);
    }

    @Test
    public void searchBracketsTargetBetweenFrames() throws IOException {
        byte[] frame0 = flacFrame(0, 40);
        // A frame start marker followed by a header that does not fit the stream.
        frame0[20] = (byte) 0xFF;
        frame0[21] = (byte) 0xF8;
        byte[] data = concat(frame0, flacFrame(1, 40), flacFrame(2, 40));
        FlacStreamMetadata metadata = new FlacStreamMetadata(ExtractorTestSupport.streamInfo(576), 0);
        TsSeekMap seeker = new TsSeekMap(metadata, 0xFFF8);
        long frame1 = 46;
        long frame2 = 92;

        assertResult(0, Long.MIN_VALUE + 1, 0, seeker.searchForTimestamp(input(data, 0), 100));
        assertResult(-2, 192, frame1, seeker.searchForTimestamp(input(data, 0), 300));
        assertResult(-1, 192, frame1, seeker.searchForTimestamp(input(data, frame1), 100));
        // After the last frame the input's end stands for totalSamples.
        assertResult(0, Long.MIN_VALUE + 1, frame2, seeker.searchForTimestamp(input(data, frame2), 500));
    }
}

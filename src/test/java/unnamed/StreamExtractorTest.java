/*
 * StreamExtractor reads an Ogg stream: it picks the codec from the first page, turns the header
 * packets into the track format, writes each payload packet as a sample at its granule's time,
 * publishes a seek map and seeks to the page that holds a time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static unnamed.ExtractorTestSupport.concat;
import static unnamed.ExtractorTestSupport.flacFrame;
import static unnamed.ExtractorTestSupport.input;
import static unnamed.ExtractorTestSupport.oggPage;

import androidx.media3.common.ParserException;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.ogg.OpusReader;
import androidx.media3.extractor.ogg.VorbisReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test drives StreamExtractor through ExtractorTestSupport's in-memory input and
 * RecordingOutput, which records the format, each sample's time, size and bytes, the duration and
 * the seek map.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamExtractorTest {
    /**
     * Three frames built with different arguments, so their bytes and lengths can be told apart in
     * the output.
     */
    private static final byte[] FRAME_0 = flacFrame(0, 30);
    private static final byte[] FRAME_1 = flacFrame(1, 40);
    private static final byte[] FRAME_2 = flacFrame(2, 50);

    /** FLAC in Ogg: a STREAMINFO packet, a comment packet, then three frames on two pages. */
    private static byte[] flacStream() {
        // The Ogg FLAC mapping header: 0x7F and "FLAC", version 1.0, a two-byte count of one
        // further header packet, the "fLaC" marker, then a STREAMINFO block header of length 34
        // followed by the body from streamInfo(576).
        byte[] head = concat(new byte[] {0x7F, 'F', 'L', 'A', 'C', 1, 0, 0, 1, 'f', 'L', 'a', 'C', 0, 0, 0, 34},
                ExtractorTestSupport.streamInfo(576));
        // A FLAC metadata block header 0x84 (last-block flag set, type 4, a Vorbis comment) of
        // length 4, followed by four zero bytes.
        byte[] comment = {(byte) 0x84, 0, 0, 4, 0, 0, 0, 0};
        // The first argument of oggPage is the Ogg header type (2 begins the stream, 4 ends it, 0
        // neither) and the second is the granule position. Granule 384 after two frames and 576
        // after the third give 192 samples per frame.
        return concat(oggPage(2, 0, head), oggPage(0, 0, comment), oggPage(0, 384, FRAME_0, FRAME_1),
                oggPage(4, 576, FRAME_2));
    }

    /** Reads from position until the end, following the extractor's requests to move. */
    private static void readToEnd(StreamExtractor extractor, byte[] data, long position) throws IOException {
        // read returns 1 after it has put a new position in the holder and wants reading to
        // continue there, and -1 at the end of the input.
        PositionHolder holder = new PositionHolder();
        ExtractorInput input = input(data, position);
        int result;
        while ((result = extractor.read(input, holder)) != -1) {
            if (result == 1) {
                // A fresh input that starts at the requested offset replaces the old one, the way
                // a player would reopen the data.
                input = input(data, holder.position);
            }
        }
    }

    @Test
    public void readsFlacStreamIntoTimedSamples() throws IOException {
        byte[] data = flacStream();
        StreamExtractor extractor = new StreamExtractor();
        ExtractorTestSupport.RecordingOutput output = new ExtractorTestSupport.RecordingOutput();
        extractor.init(output);

        // sniff also picks the reader here; the seek test shows that read works without it.
        assertTrue(extractor.sniff(input(data, 0)));
        readToEnd(extractor, data, 0);

        assertEquals("audio/flac", output.format.sampleMimeType);
        // The sample rate and channel count come from the STREAMINFO packet, not from the Ogg
        // pages.
        assertEquals(48000, output.format.sampleRate);
        assertEquals(2, output.format.channelCount);
        // At 48000 Hz, 192 samples last 4000 µs, so the frames start at 0, 4000 and 8000 µs.
        assertEquals(Arrays.asList(0L, 4000L, 8000L), output.timesUs);
        assertEquals(Arrays.asList(FRAME_0.length, FRAME_1.length, FRAME_2.length), output.sizes);
        assertTrue(Arrays.equals(concat(FRAME_0, FRAME_1, FRAME_2), output.data.toByteArray()));
        // The last granule, 576, over 48000 Hz gives 12000 µs.
        assertEquals(12000, output.durationUs);
        assertTrue(output.seekMap.isSeekable());
    }

    @Test
    public void seekResumesAtFrameHoldingTheTime() throws IOException {
        byte[] data = flacStream();
        StreamExtractor extractor = new StreamExtractor();
        ExtractorTestSupport.RecordingOutput output = new ExtractorTestSupport.RecordingOutput();
        extractor.init(output);
        readToEnd(extractor, data, 0);

        // 9000 µs lies inside the third frame (8000–12000 µs), so the seek point's position must
        // lead back to the page that holds FRAME_2.
        long position = output.seekMap.getSeekPoints(9000).first.position;
        extractor.seek(position, 9000);
        // Reading resumes from the seek point's byte offset, and the same RecordingOutput keeps
        // appending.
        readToEnd(extractor, data, position);

        // Only FRAME_2 is written again, at its original 8000 µs, and it follows the three samples
        // from the first pass.
        assertEquals(Arrays.asList(0L, 4000L, 8000L, 8000L), output.timesUs);
        assertEquals(FRAME_2.length, (int) output.sizes.get(3));
    }

    @Test
    public void sniffChoosesReaderByFirstPacket() throws IOException {
        StreamExtractor extractor = new StreamExtractor();
        byte[] opus = "OpusHead".getBytes(StandardCharsets.US_ASCII);
        byte[] vorbis = {1, 'v', 'o', 'r', 'b', 'i', 's', 0};

        // One extractor is reused; each successful sniff replaces its reader according to the
        // first packet's header.
        assertTrue(extractor.sniff(input(oggPage(2, 0, opus), 0)));
        assertTrue(extractor.reader instanceof OpusReader);
        assertTrue(extractor.sniff(input(oggPage(2, 0, vorbis), 0)));
        assertTrue(extractor.reader instanceof VorbisReader);
        // Not a first page, an unknown codec, and no Ogg page at all.
        assertFalse(new StreamExtractor().sniff(input(oggPage(0, 0, opus), 0)));
        assertFalse(new StreamExtractor().sniff(input(oggPage(2, 0, new byte[] {1, 2, 3, 4, 5, 6, 7, 8}), 0)));
        // Forty zero bytes contain no "OggS" capture pattern, so no page is found.
        assertFalse(new StreamExtractor().sniff(input(new byte[40], 0)));
    }

    @Test
    public void readOfUnknownStreamFails() throws IOException {
        StreamExtractor extractor = new StreamExtractor();
        extractor.init(new ExtractorTestSupport.RecordingOutput());
        try {
            // With no earlier sniff, read tries to find the stream type itself and throws when no
            // codec matches.
            extractor.read(input(new byte[40], 0), new PositionHolder());
            fail();
        } catch (ParserException e) {
            assertEquals("Failed to determine bitstream type", e.getMessage());
        }
    }
}

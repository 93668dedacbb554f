/*
 * TimeshiftDataSource kind 0 strips ICY metadata blocks from a radio stream and writes each one
 * as a sample; kind 1 starts an archive TS stream on a clean PAT and keeps later opens aligned.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import androidx.media3.common.DataReader;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the application context that DefaultDataSource needs and a working
 * android.net.Uri for the file: URIs built below.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeshiftDataSourceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void icyStreamYieldsAudioAndTitleSample() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The title is padded with zero bytes to 32, a whole number of 16-byte ICY units; the
        // assertion at 55 expects the padding to be gone from the written sample.
        byte[] block = Arrays.copyOf("StreamTitle='Song';".getBytes(StandardCharsets.UTF_8), 32);
        // 16 audio bytes, matching the metadata interval of 16 passed at 52, so the length byte
        // comes right after them.
        stream.write(repeat('A', 16));
        // The ICY length byte counts 16-byte units: 2 × 16 = 32, the size of block.
        stream.write(2);
        stream.write(block);
        stream.write(repeat('B', 16));
        // A length byte of 0 means no metadata this time, so only one sample is expected.
        stream.write(0);
        // Five bytes, fewer than the interval, so the stream ends before another length byte is
        // due.
        stream.write(repeat('C', 5));
        // openFile already opens the upstream, so the TimeshiftDataSource is read at 52 without an
        // open call of its own.
        DataSource upstream = openFile("radio.mp3", stream.toByteArray(), 0);
        ExtractorTestSupport.RecordingOutput output = new ExtractorTestSupport.RecordingOutput();
        MetadataSink sink = new MetadataSink(includeDisabledTracks -> 0, output);
        // The sample takes its time from the sink's timeUs; the assertion at 56 expects exactly 7.
        sink.timeUs = 7;

        byte[] audio = readAll(new TimeshiftDataSource(upstream, 16, sink));

        assertEquals(new String(repeat('A', 16)) + new String(repeat('B', 16)) + "CCCCC", new String(audio, StandardCharsets.US_ASCII));
        assertEquals("StreamTitle='Song';", new String(output.data.toByteArray(), StandardCharsets.UTF_8));
        assertEquals(Collections.singletonList(7L), output.timesUs);
    }

    @Test
    public void archiveStreamStartsAtFirstPatWithGoodAudio() throws IOException {
        byte[] adts = new byte[6000];
        for (int frame = 0; frame < adts.length; frame += 100) {
            // The same 7-byte header is placed every 100 bytes, and the packets below cut this
            // array into 184-byte payloads.
            System.arraycopy(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0x0C, (byte) 0x9F, (byte) 0xFC}, 0, adts, frame, 7);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // 100 zero bytes, so the packets after them do not start at a multiple of 188.
        stream.write(new byte[100]);
        // An audio packet without unit start before any PAT, which must be skipped as well: the
        // first PAT lies at 100 + 188 = 288.
        stream.write(packet(0x101, false, adts, 0, 184));
        // Each pass writes 12 packets (PAT, PES start, 10 continuations), giving a total of 100 +
        // 188 + 24 × 188 = 4800 bytes.
        for (int pat = 0; pat < 2; pat++) {
            stream.write(packet(0, true, new byte[]{0, 0, (byte) 0xB0, 0x0D}, 0, 4));
            // A 14-byte PES header; the first 170 bytes of adts fill the rest of the 184-byte
            // payload.
            byte[] pes = Arrays.copyOf(new byte[]{0, 0, 1, (byte) 0xC0, 0, 0, (byte) 0x80, (byte) 0x80, 5, 0x21, 0, 1, 0, 1}, 184);
            System.arraycopy(adts, 0, pes, 14, 170);
            stream.write(packet(0x101, true, pes, 0, 184));
            for (int i = 0; i < 10; i++) {
                // Continuation payloads pick up at 170 in adts; the last one ends at 170 + 10 ×
                // 184 = 2010, well inside the array.
                stream.write(packet(0x101, false, adts, 170 + i * 184, 184));
            }
        }
        byte[] data = stream.toByteArray();
        // Only a path under timeshift/ gets the realignment; the live/ path in the third test is
        // read unchanged.
        File file = write("timeshift/60/2024-05-01:10-00/7.ts", data);
        Uri uri = Uri.fromFile(file);

        TimeshiftDataSource source = new TimeshiftDataSource(new DefaultDataSource(RuntimeEnvironment.getApplication(), null));
        long length = source.open(spec(uri, 0));
        byte[] first = readAll(source);
        source.close();
        // The same instance is reopened after close: position 188 maps to 288 + 188 = 476, so the
        // offset found by the first open is kept.
        long laterLength = source.open(spec(uri, 188));
        byte[] later = readAll(source);
        source.close();

        assertEquals(data.length - 288, length);
        assertArrayEquals(Arrays.copyOfRange(data, 288, data.length), first);
        assertEquals(data.length - 476, laterLength);
        assertArrayEquals(Arrays.copyOfRange(data, 476, data.length), later);
    }

    @Test
    public void otherUrlsAreReadFromTheirStart() throws IOException {
        byte[] data = new byte[1000];
        // A lone sync byte that would draw realignment on an archive path; here it is ignored and
        // all 1000 bytes come back.
        data[100] = 0x47;
        Uri uri = Uri.fromFile(write("live/7.ts", data));
        TimeshiftDataSource source = new TimeshiftDataSource(new DefaultDataSource(RuntimeEnvironment.getApplication(), null));

        long length = source.open(spec(uri, 0));

        assertEquals(1000, length);
        assertArrayEquals(data, readAll(source));
    }

    private static byte[] packet(int pid, boolean unitStart, byte[] payload, int offset, int length) {
        byte[] packet = new byte[188];
        Arrays.fill(packet, (byte) 0xFF);
        packet[0] = 0x47;
        // The unit-start flag shares the byte with the top PID bits; for PID 0x101 with unit start
        // this gives 0x41.
        packet[1] = (byte) ((unitStart ? 0x40 : 0) | pid >> 8);
        packet[2] = (byte) pid;
        // Payload only, continuity counter 0; bytes not overwritten by the payload keep the 0xFF
        // fill.
        packet[3] = 0x10;
        System.arraycopy(payload, offset, packet, 4, Math.min(length, payload.length - offset));
        return packet;
    }

    private static byte[] repeat(char c, int count) {
        byte[] bytes = new byte[count];
        Arrays.fill(bytes, (byte) c);
        return bytes;
    }

    private File write(String path, byte[] data) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    private DataSource openFile(String name, byte[] data, long position) throws IOException {
        DataSource source = new DefaultDataSource(RuntimeEnvironment.getApplication(), null);
        source.open(spec(Uri.fromFile(write(name, data)), position));
        return source;
    }

    private static DataSpec spec(Uri uri, long position) {
        return new DataSpec(uri, 1, null, Collections.emptyMap(), position, -1, null, 0);
    }

    private static byte[] readAll(DataReader source) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1000];
        // Reads in chunks of at most 1000 bytes until -1, so larger inputs take several reads.
        for (int read; (read = source.read(buffer, 0, buffer.length)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}

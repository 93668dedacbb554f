/*
 * EmsgTrackOutput decodes each emsg sample it is given and posts the DASH 2012 scheme's
 * manifest-expiry events to its host's handler, then drops the samples.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.exoplayer.dash.PlayerEmsgHandler;
import androidx.media3.exoplayer.dash.PlayerEmsgHandler.ManifestExpiryEventInfo;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmsgTrackOutputTest {
    private final List<Message> messages = new ArrayList<>();
    /**
     * Each message is stored as a copy from Message.obtain, because the looper may recycle the
     * original after it is dispatched; returning true marks it handled.
     */
    private final EmsgTrackOutput output = new EmsgTrackOutput(new PlayerEmsgHandler(new Handler(Looper.getMainLooper(), message -> {
        messages.add(Message.obtain(message));
        return true;
    })), null);

    /**
     * Builds one emsg sample: the scheme and the value, each ending in a zero byte, then eight
     * zero bytes, then the message data as UTF-8.
     */
    private void writeEvent(long timeUs, String scheme, String value, String data) {
        ByteArrayOutputStream sample = new ByteArrayOutputStream();
        byte[] text = (scheme + '\0' + value + '\0').getBytes(StandardCharsets.UTF_8);
        sample.write(text, 0, text.length);
        sample.write(new byte[8], 0, 8);
        byte[] message = data.getBytes(StandardCharsets.UTF_8);
        sample.write(message, 0, message.length);
        // The whole sample goes in as data and then as one metadata entry of the same size at
        // offset 0.
        output.sampleData(new ParsableByteArray(sample.toByteArray()), sample.size(), 0);
        output.sampleMetadata(timeUs, 1, sample.size(), 0, null);
        // Idling the main looper delivers whatever the output posted, so it is in messages before
        // the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postsManifestExpiryEvent() {
        writeEvent(1000000, "urn:mpeg:dash:event:2012", "1", "2012-03-04T05:06:07.500Z");

        assertEquals(1, messages.size());
        // The only message posted has code 1, and it carries a ManifestExpiryEventInfo.
        assertEquals(1, messages.get(0).what);
        ManifestExpiryEventInfo info = (ManifestExpiryEventInfo) messages.get(0).obj;
        assertEquals(1000000, info.eventTimeUs);
        // The data text is read as a UTC ISO time with its milliseconds kept, and given in epoch
        // milliseconds.
        assertEquals(Instant.parse("2012-03-04T05:06:07.500Z").toEpochMilli(), info.manifestPublishTimeMsInEmsg);
        // The queue is empty afterwards, so the handled sample is not kept.
        assertEquals(0, output.queue.length);
    }

    @Test
    public void skipsOtherSchemesValuesAndUnparsableTimes() {
        // Only the fourth sample posts: the first has another scheme, the second has value "4",
        // and "yesterday" in the third does not parse as a time.
        writeEvent(1000, "urn:scte:scte35:2013:bin", "1", "2012-03-04T05:06:07Z");
        writeEvent(2000, "urn:mpeg:dash:event:2012", "4", "2012-03-04T05:06:07Z");
        writeEvent(3000, "urn:mpeg:dash:event:2012", "3", "yesterday");
        writeEvent(4000, "urn:mpeg:dash:event:2012", "3", "2012-03-04T05:06:07Z");

        assertEquals(1, messages.size());
        assertEquals(4000, ((ManifestExpiryEventInfo) messages.get(0).obj).eventTimeUs);
        assertEquals(0, output.queue.length);
    }
}

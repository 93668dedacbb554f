/*
 * MultiChannelHandler's media3 branches: the FLAC seek converter, the SEI and cc_data caption
 * consumers, the subtitle cues consumer, the image track information factory and the listener
 * events; and its Flutter branches: the key-event reply and the view-type check.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.text.Cue;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.media3.extractor.ts.SeiReader;
import com.google.common.collect.ImmutableList;
import io.flutter.embedding.android.KeyboardManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiChannelHandlerMediaTest {
    private static byte[] bytes(int... values) {
        // Each int is narrowed to its low 8 bits, so values above 0x7F can be written as unsigned
        // hex.
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            data[i] = (byte) values[i];
        }
        return data;
    }

    @Test
    public void flacSeekConverterTurnsTimeIntoSampleNumberWithinStream() {
        FlacStreamMetadata metadata = new FlacStreamMetadata(ExtractorTestSupport.streamInfo(200000), 0);
        // Kind 0 with FLAC stream metadata selects the seek converter.
        MultiChannelHandler converter = new MultiChannelHandler(0, metadata);

        // 96000 samples at 2 s means 48000 samples per second.
        assertEquals(96000, converter.timeUsToTargetTime(2000000));
        // At that rate 10 s would be 480000 samples, which lies past the stream, so the result is
        // clamped to 199999, one less than the 200000 passed in.
        assertEquals(199999, converter.timeUsToTargetTime(10000000));
        // Negative times are clamped to sample 0.
        assertEquals(0, converter.timeUsToTargetTime(-5));
    }

    @Test
    public void captionConsumerOfKind23ReadsSeiMessagesAndOthersBareCcData() {
        // One ATSC caption message carrying cc_data with one construct, and that cc_data bare.
        ExtractorTestSupport.RecordingOutput sei = new ExtractorTestSupport.RecordingOutput();
        // Kind 23 parses the buffer as SEI messages, while kind 0 on the next call treats its
        // bytes as bare cc_data; both write one sample at the time they are given.
        new MultiChannelHandler(23, new SeiReader(sei)).consume(7000, new ParsableByteArray(
                bytes(4, 13, 0xB5, 0x00, 0x31, 'G', 'A', '9', '4', 0x03, 0x41, 0xFF, 0xFC, 0x94, 0x20)));
        ExtractorTestSupport.RecordingOutput bare = new ExtractorTestSupport.RecordingOutput();
        new MultiChannelHandler(0, new SeiReader(bare)).consume(8000, new ParsableByteArray(bytes(0x41, 0xFF, 0xFC, 0x94, 0x20)));

        assertEquals(Collections.singletonList(7000L), sei.timesUs);
        assertEquals(Collections.singletonList(8000L), bare.timesUs);
    }

    @Test
    public void cuesConsumerKeepsEverySampleAndWritesOnlyThoseEndingAfterSeek() {
        ExtractorTestSupport.RecordingOutput output = new ExtractorTestSupport.RecordingOutput();
        SubtitleExtractor extractor = new SubtitleExtractor();
        extractor.init(output);
        // Cues ending before 5000 µs are kept but not written: "early" ends at 1000 + 3000 = 4000,
        // and "late" ends at 2000 + 3000 = 5000.
        extractor.seekTimeUs = 5000;
        MultiChannelHandler consumer = new MultiChannelHandler(24, extractor);

        consumer.accept(new CuesWithTiming(ImmutableList.of(new Cue("early")), 1000, 3000));
        consumer.accept(new CuesWithTiming(ImmutableList.of(new Cue("late")), 2000, 3000));

        // Both cue groups are kept as samples, whatever their timing.
        assertEquals(2, extractor.samples.size());
        assertEquals(Collections.singletonList(2000L), output.timesUs);
        // The bytes written to the output match the encoded length of the second sample.
        assertEquals(extractor.samples.get(1).data.length, output.data.size());

        ImmutableList.Builder<CuesWithTiming> builder = ImmutableList.builder();
        CuesWithTiming cues = new CuesWithTiming(ImmutableList.of(), 0, C.TIME_UNSET);
        // Kind 0 over an ImmutableList.Builder adds each cue group as it is.
        new MultiChannelHandler(0, builder).accept(cues);
        assertEquals(ImmutableList.of(cues), builder.build());
    }

    @Test
    public void trackInfoFactoryBuildsOneInfoPerTrackOfTheGroup() {
        Format first = new Format.Builder().setSampleMimeType("image/jpeg").build();
        Format second = new Format.Builder().setSampleMimeType("image/png").build();
        // Kind 0 with selector parameters selects the track info factory.
        MultiChannelHandler factory = new MultiChannelHandler(0, new DefaultTrackSelector.Parameters());

        // Renderer index 2 and one support value per track of the group.
        List<DefaultTrackSelector.TrackInfo> infos = factory.create(2, new TrackGroup(first, second), new int[] {0, 0});

        assertEquals(2, infos.size());
        assertSame(first, infos.get(0).format);
        assertSame(second, infos.get(1).format);
        // Each info records the renderer index it was created with.
        assertEquals(2, infos.get(1).rendererIndex);
    }

    @Test
    public void listenerEventsDeliverTheirValue() {
        List<Object> received = new ArrayList<>();
        Player.Listener listener = new Player.Listener() {
            @Override
            public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
                received.add(mediaMetadata);
            }

            @Override
            public void onCues(List<Cue> cues) {
                received.add(cues);
            }
        };
        List<Cue> cues = Collections.singletonList(new Cue("text"));

        // Kind 6 passes its value to onMediaMetadataChanged and kind 5 passes its list to onCues,
        // each to the listener it is invoked with.
        new MultiChannelHandler(6, MediaMetadata.EMPTY).invoke(listener);
        new MultiChannelHandler(5, cues).invoke(listener);

        assertEquals(2, received.size());
        assertSame(MediaMetadata.EMPTY, received.get(0));
        // The identity check shows the same list object reaches onCues.
        assertTrue(received.get(1) == cues);
    }

    @Test
    public void keyEventReplyPassesHandledToTheCallback() throws Exception {
        List<Boolean> handled = new ArrayList<>();
        KeyboardManager.Responder.OnKeyEventHandledCallback callback = handled::add;
        // The inner handler wraps the callback, and the outer one, also kind 0, turns it into a
        // reply handler.
        MultiChannelHandler reply = new MultiChannelHandler(0, new MultiChannelHandler(0, callback));

        reply.reply(new JSONObject("{\"handled\":true}"));
        reply.reply(new JSONObject("{\"handled\":false}"));
        // A null reply is passed on as not handled, so false is expected.
        reply.reply(null);
        assertEquals(List.of(true, false, false), handled);
    }

    @Test
    public void viewTypeCheckMatchesSubclassesOfAnyListedType() {
        // Kind 0 with an array of classes selects the view type check.
        MultiChannelHandler check = new MultiChannelHandler(0, new Class[] {TextView.class});
        // EditText extends TextView, so it matches; a plain View does not.
        assertTrue(check.run(new EditText(RuntimeEnvironment.getApplication())));
        assertFalse(check.run(new View(RuntimeEnvironment.getApplication())));
    }
}

/*
 * HlsMediaPlaylist derives its duration from its last part or segment, and clamps its start
 * offset to that duration.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.media3.exoplayer.hls.playlist.Part;
import androidx.media3.exoplayer.hls.playlist.Segment;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HlsMediaPlaylistTest {
    /**
     * Two segments of 6 s each start at 0 and 6 s, so the segments alone end at 12_000_000 µs.
     */
    private static final List<Segment> SEGMENTS = Arrays.asList(new Segment(6000000, 0), new Segment(6000000, 6000000));

    private static HlsMediaPlaylist playlist(long startOffsetUs, List segments, List parts) {
        // The constructor takes many positional arguments; across the tests only the start offset,
        // the segments and the parts change.
        return new HlsMediaPlaylist(2, "http://127.0.0.1/live.m3u8", Collections.emptyList(), startOffsetUs, true, 0, false, 0, 10, 9,
                6000000, 2000000, false, true, true, null, segments, parts, null, Collections.emptyMap(), Collections.emptyList());
    }

    @Test
    public void durationEndsWithLastTrailingPart() {
        // Two 2 s trailing parts start at 12 s and 14 s, so the last one ends at 16 s, past the
        // end of the segments.
        HlsMediaPlaylist playlist = playlist(-4000000, SEGMENTS, Arrays.asList(new Part(2000000, 12000000), new Part(2000000, 14000000)));

        assertEquals(16000000, playlist.durationUs);
        // A negative start offset counts back from the end: 16_000_000 - 4_000_000 gives
        // 12_000_000.
        assertEquals(12000000, playlist.playlistDurationUs);
        assertFalse(playlist.hasDiscontinuitySequence);
        assertEquals(2, playlist.trailingParts.size());
        assertEquals(2, playlist.segments.size());
    }

    @Test
    public void startOffsetIsClampedToDuration() {
        List none = Collections.emptyList();

        assertEquals(12000000, playlist(0, SEGMENTS, none).durationUs);
        // An offset of 40 s lies past the 12 s duration and is clamped to 12_000_000.
        assertEquals(12000000, playlist(40000000, SEGMENTS, none).playlistDurationUs);
        assertTrue(playlist(40000000, SEGMENTS, none).hasDiscontinuitySequence);
        // Counting back 50 s from 12 s would go below zero, so the result is clamped to 0.
        assertEquals(0, playlist(-50000000, SEGMENTS, none).playlistDurationUs);
        // This one value is passed through unchanged rather than counted back from the end.
        assertEquals(Long.MIN_VALUE + 1, playlist(Long.MIN_VALUE + 1, SEGMENTS, none).playlistDurationUs);
        // With no segments and no parts, the duration is 0.
        assertEquals(0, playlist(0, none, none).durationUs);
    }
}

/*
 * Stand-in for media3's CuesWithTiming (androidx.media3.extractor.text.CuesWithTiming): cues and the
 * time span they show for.
 */
package androidx.media3.extractor.text;

import androidx.media3.common.C;
import androidx.media3.common.text.Cue;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class CuesWithTiming {
    public final ImmutableList<Cue> cues;
    /** Start, in microseconds, or C.TIME_UNSET. */
    public final long startTimeUs;
    /** Length, in microseconds, or C.TIME_UNSET until the next cues replace these. */
    public final long durationUs;
    /** startTimeUs + durationUs, or C.TIME_UNSET when either is unset. */
    public final long endTimeUs;

    public CuesWithTiming(List<Cue> cues, long startTimeUs, long durationUs) {
        this.cues = ImmutableList.copyOf(cues);
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
        this.endTimeUs = startTimeUs == C.TIME_UNSET || durationUs == C.TIME_UNSET ? C.TIME_UNSET : startTimeUs + durationUs;
    }
}

/*
 * Stand-in for media3's CueGroup (androidx.media3.common.text.CueGroup): the cues shown together
 * from one presentation time.
 */
package androidx.media3.common.text;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class CueGroup {
    /** The cues, in the order they are drawn. */
    public final ImmutableList<Cue> cues;
    /** When they start to show, in microseconds. */
    public final long presentationTimeUs;

    public CueGroup(List<Cue> cues, long presentationTimeUs) {
        this.cues = ImmutableList.copyOf(cues);
        this.presentationTimeUs = presentationTimeUs;
    }
}

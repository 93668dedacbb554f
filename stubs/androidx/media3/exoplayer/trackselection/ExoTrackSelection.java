/*
 * Stand-in for media3's ExoTrackSelection: the tracks chosen in one group, and the one playing.
 */
package androidx.media3.exoplayer.trackselection;

import androidx.media3.common.Format;

public interface ExoTrackSelection {

    /** Format of the track currently selected. */
    Format getSelectedFormat();
}

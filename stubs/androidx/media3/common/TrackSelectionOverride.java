/*
 * Stand-in for media3's TrackSelectionOverride (androidx.media3.common.TrackSelectionOverride):
 * forces the selection of given tracks of one track group.
 */
package androidx.media3.common;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class TrackSelectionOverride {
    /** The group the override applies to. */
    public final TrackGroup mediaTrackGroup;
    /** Indices of the tracks to select in the group. */
    public final ImmutableList<Integer> trackIndices;

    public TrackSelectionOverride(TrackGroup mediaTrackGroup, int trackIndex) {
        this(mediaTrackGroup, ImmutableList.of(trackIndex));
    }

    public TrackSelectionOverride(TrackGroup mediaTrackGroup, List<Integer> trackIndices) {
        for (int index : trackIndices) {
            if (index < 0 || index >= mediaTrackGroup.length) {
                throw new IndexOutOfBoundsException();
            }
        }
        this.mediaTrackGroup = mediaTrackGroup;
        this.trackIndices = ImmutableList.copyOf(trackIndices);
    }

    public int getType() {
        return mediaTrackGroup.type;
    }
}

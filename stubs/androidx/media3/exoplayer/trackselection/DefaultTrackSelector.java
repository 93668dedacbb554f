/*
 * Stand-in for media3's DefaultTrackSelector (androidx.media3.exoplayer.trackselection): here only
 * the per-track information it ranks tracks with, for image tracks, and the factory shape that
 * builds it for one track group.
 */
package androidx.media3.exoplayer.trackselection;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;

import java.util.List;

public final class DefaultTrackSelector {
    /** The selection settings the track information is judged by. */
    public static final class Parameters {
    }

    /** One track of a group, as the selector weighs it. */
    public abstract static class TrackInfo {
        /** Builds the information of every track in a group, given each track's format support. */
        public interface Factory<T extends TrackInfo> {
            List<T> create(int rendererIndex, TrackGroup trackGroup, int[] formatSupports);
        }

        public final int rendererIndex;
        public final Format format;

        protected TrackInfo(int rendererIndex, TrackGroup trackGroup, int trackIndex) {
            this.rendererIndex = rendererIndex;
            this.format = trackGroup.getFormat(trackIndex);
        }
    }

    /** An image track; how it ranks is not kept here. */
    public static final class ImageTrackInfo extends TrackInfo {

        public ImageTrackInfo(int rendererIndex, TrackGroup trackGroup, int trackIndex, Parameters parameters, int trackFormatSupport) {
            super(rendererIndex, trackGroup, trackIndex);
        }
    }

    private DefaultTrackSelector() {
    }
}

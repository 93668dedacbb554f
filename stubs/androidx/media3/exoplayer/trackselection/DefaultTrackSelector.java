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
    /** The renderer supports the format (RendererCapabilities' FORMAT_HANDLED). */
    public static final int FORMAT_HANDLED = 4;
    private static final int FORMAT_SUPPORT_MASK = 7;

    /** The selection settings the track information is judged by. */
    public static final class Parameters {
        /** Whether a track the renderer can't handle may still be picked when nothing else is. */
        public final boolean exceedRendererCapabilitiesIfNecessary;

        public Parameters(boolean exceedRendererCapabilitiesIfNecessary) {
            this.exceedRendererCapabilitiesIfNecessary = exceedRendererCapabilitiesIfNecessary;
        }
    }

    /** One track of a group, as the selector weighs it. */
    public abstract static class TrackInfo {
        /** Builds the information of every track in a group, given each track's format support. */
        public interface Factory<T extends TrackInfo> {
            List<T> create(int rendererIndex, TrackGroup trackGroup, int[] formatSupports);
        }

        /** The track can't be picked. */
        public static final int SELECTION_ELIGIBILITY_NO = 0;
        /** The track can be picked on its own. */
        public static final int SELECTION_ELIGIBILITY_FIXED = 1;

        public final int rendererIndex;
        public final int trackIndex;
        public final Format format;

        protected TrackInfo(int rendererIndex, TrackGroup trackGroup, int trackIndex) {
            this.rendererIndex = rendererIndex;
            this.trackIndex = trackIndex;
            this.format = trackGroup.getFormat(trackIndex);
        }

        /** One of the SELECTION_ELIGIBILITY_* values. */
        public abstract int getSelectionEligibility();
    }

    /** An image track: it can be picked when the renderer handles it, or when that may be exceeded. */
    public static final class ImageTrackInfo extends TrackInfo {
        private final int selectionEligibility;

        public ImageTrackInfo(int rendererIndex, TrackGroup trackGroup, int trackIndex, Parameters parameters, int trackFormatSupport) {
            super(rendererIndex, trackGroup, trackIndex);
            boolean handled = (trackFormatSupport & FORMAT_SUPPORT_MASK) == FORMAT_HANDLED;
            selectionEligibility = handled || parameters.exceedRendererCapabilitiesIfNecessary ? SELECTION_ELIGIBILITY_FIXED : SELECTION_ELIGIBILITY_NO;
        }

        @Override
        public int getSelectionEligibility() {
            return selectionEligibility;
        }
    }

    private DefaultTrackSelector() {
    }
}

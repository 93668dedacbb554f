/*
 * Immutable parsed media playlist. It copies its segment, trailing part, rendition report and date
 * range collections into immutable ones and derives two durations at construction. durationUs is
 * the end of the last trailing part, else of the last segment, else 0. playlistDurationUs clamps
 * the requested start offset to that duration, or keeps the sentinel when that sentinel was
 * passed.
 */
package unnamed;

import androidx.media3.common.C;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylist;
import androidx.media3.exoplayer.hls.playlist.Part;
import androidx.media3.exoplayer.hls.playlist.PartialSegmentInfo;
import androidx.media3.exoplayer.hls.playlist.Segment;
import androidx.media3.exoplayer.hls.playlist.SegmentBase;
import androidx.media3.exoplayer.hls.playlist.ServerControl;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import java.util.List;
import java.util.Map;

public final class HlsMediaPlaylist extends HlsPlaylist {
    public final long durationUs;
    public final boolean hasDiscontinuitySequence;
    public final boolean hasEndTag;
    public final boolean hasIndependentSegments;
    public final boolean hasPartSegments;
    public final boolean hasProgramDateTime;
    public final PartialSegmentInfo partialSegmentInfo;
    public final long partTargetDurationUs;
    public final long playlistDurationUs;
    public final int playlistType;
    public final ImmutableMap renditionReports;
    public final ImmutableList segments;
    public final ServerControl serverControl;
    public final long mediaSequence;
    public final long startTimeUs;
    public final long targetDurationUs;
    public final ImmutableList trailingParts;
    public final int version;
    public final ImmutableList dateRanges;
    public final int discontinuitySequence;

    public HlsMediaPlaylist(int playlistType, String baseUri,  List tags, long startOffsetUs, boolean hasProgramDateTime, long startTimeUs, boolean hasEndTag, int discontinuitySequence, long mediaSequence, int version, long targetDurationUs, long partTargetDurationUs, boolean hasIntegrityHints, boolean hasIndependentSegments, boolean hasPartSegments, ServerControl serverControl,  List segments,  List trailingParts,  PartialSegmentInfo partialSegmentInfo,  Map renditionReports,  List dateRanges) {
        super(baseUri, tags, hasIntegrityHints);
        this.playlistType = playlistType;
        this.mediaSequence = mediaSequence;
        this.hasProgramDateTime = hasProgramDateTime;
        this.hasEndTag = hasEndTag;
        this.discontinuitySequence = discontinuitySequence;
        this.startTimeUs = startTimeUs;
        this.version = version;
        this.targetDurationUs = targetDurationUs;
        this.partTargetDurationUs = partTargetDurationUs;
        this.hasIndependentSegments = hasIndependentSegments;
        this.hasPartSegments = hasPartSegments;
        this.serverControl = serverControl;
        this.segments = ImmutableList.copyOf(segments);
        this.trailingParts = ImmutableList.copyOf(trailingParts);
        this.renditionReports = ImmutableMap.copyOf(renditionReports);
        this.dateRanges = ImmutableList.copyOf(dateRanges);
        // Trailing parts take precedence over segments. The end is the last element's
        // relativeStartUs plus its durationUs, for example 20,000,000 + 6,000,000 = 26,000,000.
        if (!trailingParts.isEmpty()) {
            SegmentBase trailingPart = (Part) Iterables.getLast(trailingParts);
            this.durationUs = trailingPart.relativeStartUs + trailingPart.durationUs;
        } else if (!segments.isEmpty()) {
            SegmentBase segment = (Segment) Iterables.getLast(segments);
            this.durationUs = segment.relativeStartUs + segment.durationUs;
        } else {
            this.durationUs = 0L;
        }
        // A non-negative offset is capped at durationUs, and a negative one counts back from the
        // end, floored at 0. With durationUs 30,000,000: 12,000,000 gives 12,000,000, 40,000,000
        // gives 30,000,000, -10,000,000 gives 20,000,000, and -50,000,000 gives 0.
        this.playlistDurationUs = startOffsetUs != C.TIME_UNSET ? startOffsetUs >= 0 ? Math.min(this.durationUs, startOffsetUs) : Math.max(0L, this.durationUs + startOffsetUs) : C.TIME_UNSET;
        // True only for a non-negative start offset; the sentinel is negative, so it gives false.
        this.hasDiscontinuitySequence = startOffsetUs >= 0;
        this.partialSegmentInfo = partialSegmentInfo;
    }

    /**
     * Returns this same instance whatever stream keys are passed.
     */
    @Override
    public final Object copy(List streamKeys) {
        return this;
    }
}

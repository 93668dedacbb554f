/*
 * Holds a description given at construction: format, timeline, label, and lists of streams and
 * attachments. The track list passes through ImmutableList.copyOf, while the streams and attachments
 * fields keep the given lists themselves.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.dash.manifest.SegmentBase;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;

public final class ChunkSourceInfo {
	public final Format formatInfo;
	public final ImmutableList tracks;
	public final SegmentBase timeline;
	public final String label;
	public final ArrayList streams;
	public final ArrayList attachments;

	public ChunkSourceInfo(Format format, ArrayList tracks,
			SegmentBase timeline, String label, ArrayList streams,
			ArrayList attachments, ArrayList extras, ArrayList stackElements) {
		this.formatInfo = format;
		this.tracks = ImmutableList.copyOf(tracks);
		this.timeline = timeline;
		this.label = label;
		this.streams = streams;
		this.attachments = attachments;
	}
}

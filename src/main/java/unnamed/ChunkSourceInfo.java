/*
 * Holds a description given at construction: format, timeline, label, and lists of streams and
 * attachments. The track list passes through FrozenList.copyOf, while the streams and attachments
 * fields keep the given lists themselves.
 */
package unnamed;

import java.util.ArrayList;

public final class ChunkSourceInfo {
	public final Track2 formatInfo;
	public final FrozenList tracks;
	public final SegmentSpec timeline;
	public final String label;
	public final ArrayList streams;
	public final ArrayList attachments;

	public ChunkSourceInfo(Track2 format, ArrayList tracks,
			SegmentSpec timeline, String label, ArrayList streams,
			ArrayList attachments, ArrayList extras, ArrayList stackElements) {
		this.formatInfo = format;
		this.tracks = FrozenList.copyOf(tracks);
		this.timeline = timeline;
		this.label = label;
		this.streams = streams;
		this.attachments = attachments;
	}
}

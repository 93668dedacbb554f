/*
 * Feeds samples into a SampleStore. Each time sample metadata arrives, it drains every ready
 * sample, decodes it with the host's decoder and inspects the first entry as a DASH event. Events
 * with the 2012 event scheme, value 1, 2 or 3, and data that parses as a date-time are posted to
 * the host's handler as message 1, carrying the sample time and the parsed time. Sample data,
 * reads and formats go straight to the queue.
 */
package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.dash.PlayerEmsgHandler;
import androidx.media3.exoplayer.dash.PlayerEmsgHandler.ManifestExpiryEventInfo;
import androidx.media3.exoplayer.source.SampleDataQueue;
import androidx.media3.exoplayer.source.SampleQueue;
import androidx.media3.exoplayer.upstream.Allocator;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.emsg.EventMessage;
import java.io.IOException;

public final class EmsgTrackOutput implements TrackOutput {

	public final SampleQueue queue;
	public final FormatHolder buffer;
	public final MetadataInputBuffer scratch;
	public long lastSampleTime;
	public final PlayerEmsgHandler host;

	public EmsgTrackOutput(PlayerEmsgHandler host, Allocator allocator) {
		this.host = host;
		queue = SampleQueue.createWithoutDrm(allocator);
		buffer = new FormatHolder();
		scratch = new MetadataInputBuffer();
		// This is the same marker value that, below, means the date-time did not parse.
		lastSampleTime = C.TIME_UNSET;
	}

	@Override
	public final void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData encryptionData) {
		this.queue.sampleMetadata(timeUs, flags, size, offset, encryptionData);
		while (this.queue.isReady(false)) {
			MetadataInputBuffer inputBuffer = this.scratch;
			inputBuffer.clear();
			// Only a read result of -4 gives a sample to decode. Any other result nulls the
			// buffer, and the loop continues while the queue reports ready.
			if (this.queue.read(this.buffer, inputBuffer, 0,
					false) == -4) {
				inputBuffer.flip();
			} else {
				inputBuffer = null;
			}
			if (inputBuffer != null) {
				long eventTimeUs = inputBuffer.timeUs;
				Metadata metadata = this.host.decoder.decode(inputBuffer);
				if (metadata != null) {
					EventMessage eventMessage = (EventMessage) metadata.get(0);
					String schemeIdUri = eventMessage.schemeIdUri;
					String value = eventMessage.value;
					if ("urn:mpeg:dash:event:2012".equals(schemeIdUri)) {
						if ("1".equals(value) || "2".equals(value) || "3"
								.equals(value)) {
							long publishTimeMs = C.TIME_UNSET;
							// A ParserException leaves publishTimeMs at the marker, so the event is skipped.
							try {
								publishTimeMs = Util
										.parseXsDateTime(Util.fromUtf8Bytes(eventMessage.messageData));
							} catch (ParserException e) {
							}
							if (publishTimeMs == C.TIME_UNSET) {
								continue;
							} else {
								ManifestExpiryEventInfo expiryInfo = new ManifestExpiryEventInfo(eventTimeUs, publishTimeMs);
								this.host.handler.sendMessage(
										this.host.handler.obtainMessage(1, expiryInfo));
							}
						}
					}
				}
			}
		}
		// drop the samples that have been read
		SampleQueue queue = this.queue;
		// Under the queue's lock, all current samples are discarded and the returned position is
		// passed to the data store. An empty queue passes -1.
		SampleDataQueue dataStore = queue.dataQueue;
		long discardPosition;
		synchronized (queue) {
			int length = queue.length;
			if (length == 0) {
				discardPosition = -1L;
			} else {
				discardPosition = queue.discardSamples(length);
			}
		}
		dataStore.discardTo(discardPosition);
	}

	@Override
	public final void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
		this.queue.sampleData(data, length, 0);
	}

	@Override
	public final int sampleData(DataReader dataSource, int length, boolean allowEndOfInput) throws IOException {
		return this.queue.sampleData(dataSource, length, allowEndOfInput);
	}

	@Override
	public final void format(Format format) {
		this.queue.format(format);
	}
}

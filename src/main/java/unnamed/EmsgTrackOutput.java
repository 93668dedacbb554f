/*
 * Feeds samples into a SampleStore. Each time sample metadata arrives, it drains every ready
 * sample, decodes it with the host's decoder and inspects the first entry as a DASH event. Events
 * with the 2012 event scheme, value 1, 2 or 3, and data that parses as a date-time are posted to
 * the host's handler as message 1, carrying the sample time and the parsed time. Sample data,
 * reads and formats go straight to the queue.
 */
package unnamed;

public final class EmsgTrackOutput implements TrackSink {

	public final SampleStore queue;
	public final MethodCall buffer;
	public final SampleBuffer scratch;
	public long lastSampleTime;
	public final EmsgHost host;

	public EmsgTrackOutput(EmsgHost host, BufferAllocator allocator) {
		this.host = host;
		queue = new SampleStore(allocator, null, null);
		buffer = new MethodCall(22, false);
		scratch = new SampleBuffer();
		// This is the same marker value that, below, means the date-time did not parse.
		lastSampleTime = -9223372036854775807L;
	}

	@Override
	public final void sampleMetadata(long timeUs, int flags, int size, int offset, EncryptionData encryptionData) {
		this.queue.sampleMetadata(timeUs, flags, size, offset, encryptionData);
		while (this.queue.isReady(false)) {
			SampleBuffer inputBuffer = this.scratch;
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
				long j = inputBuffer.timeUs;
				PositionEvent w = this.host.decoder.decode(inputBuffer);
				if (w != null) {
					DashEvent eventMessage = (DashEvent) w.entries[0];
					String str = eventMessage.scheme;
					String str2 = eventMessage.value;
					if ("urn:mpeg:dash:event:2012".equals(str)) {
						if ("1".equals(str2) || "2".equals(str2) || "3"
								.equals(str2)) {
							long j2 = -9223372036854775807L;
							// A ParseError leaves j2 at the marker, so the event is skipped.
							try {
								j2 = MathUtil
										.parseDateTime(MathUtil.decodeUtf8(eventMessage.data));
							} catch (ParseError e) {
							}
							if (j2 == -9223372036854775807L) {
								continue;
							} else {
								PendingEvent eVar = new PendingEvent(j, j2);
								this.host.handler.sendMessage(
										this.host.handler.obtainMessage(1, eVar));
							}
						}
					}
				}
			}
		}
		// drop the samples that have been read
		SampleStore queue = this.queue;
		// Under the queue's lock, all current samples are discarded and the returned position is
		// passed to the data store. An empty queue passes -1.
		SampleDataStore dataStore = queue.dataQueue;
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
	public final void sampleData(Sink sink, int i, int i1) {
		this.queue.sampleData(sink, i, 0);
	}

	@Override
	public final int readSampleData(ReadableInput dataSource, int i, boolean z) {
		return this.queue.readSampleData(dataSource, i, z);
	}

	@Override
	public final void format(Track2 format) {
		this.queue.format(format);
	}
}

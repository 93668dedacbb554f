/*
 * A DataSource with two modes chosen by constructor. Kind 0 wraps a stream that has a length byte
 * and a metadata block after every chunkSize data bytes; read strips these blocks and writes them
 * as samples to a MetadataSink's track output. Kind 1 wraps a DefaultDataSource. For URLs with
 * "/timeshift" or "storage/get.php" it prefetches the stream start, picks a start offset on a
 * 188-byte TS packet boundary, and serves the prefetched bytes from there. It remembers that
 * offset per URL so later opens are shifted by it. buffer, chunkSize and bytesRemaining mean
 * different things per kind.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.extractor.TrackOutput;

import com.google.common.base.Preconditions;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class TimeshiftDataSource implements DataSource {
    /**
     * 0 selects the metadata-stripping mode and 1 the timeshift mode; every method switches on it.
     */
    public final int kind;
    /**
     * Kind 0: number of data bytes between metadata blocks. Kind 1: read cursor into buffer, set
     * by open to the chosen start offset.
     */
    public int chunkSize;
    /**
     * Kind 0: one-byte scratch for the metadata length byte. Kind 1: the prefetched stream start,
     * or null when nothing is prefetched.
     */
    public byte[] buffer;
    /**
     * Kind 0: data bytes left before the next metadata length byte. Kind 1: number of valid bytes
     * in buffer.
     */
    public int bytesRemaining;

    public final DataSource upstream;
    /**
     * A MetadataSink for kind 0. For kind 1, a HashMap from URL string to the Long start offset
     * chosen when that URL was last opened at position 0 or below.
     */
    public final Object state;

    public TimeshiftDataSource(final DataSource dataSource, final int chunkSize, final MetadataSink state) {
        this.kind = 0;
        // chunkSize must be positive; checkArgument rejects zero or negative values.
        Preconditions.checkArgument(chunkSize > 0);
        this.upstream = dataSource;
        this.chunkSize = chunkSize;
        this.state = state;
        this.buffer = new byte[1];
        // The stream opens with a full chunk of data, so the first length byte is expected after
        // chunkSize bytes.
        this.bytesRemaining = chunkSize;
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        switch (this.kind) {
            case 0:
                transferListener.getClass();
                this.upstream.addTransferListener(transferListener);
                return;
            default:
                transferListener.getClass();
                ((DefaultDataSource) this.upstream).addTransferListener(transferListener);
                return;
        }
    }

    @Override
    public final void close() throws IOException {
        switch (this.kind) {
            case 0:
                // Kind 0 supports neither open nor close. Only reads, URI, headers and listeners
                // pass through to upstream.
                throw new UnsupportedOperationException();
            default:
                // Dropping the prefetched buffer sends any later read straight to upstream.
                this.buffer = null;
                ((DefaultDataSource) this.upstream).close();
                return;
        }
    }

    @Override
    public final Uri getUri() {
        switch (this.kind) {
            case 0:
                return this.upstream.getUri();
            default:
                return ((DefaultDataSource) this.upstream).getUri();
        }
    }

    @Override
    public final Map getResponseHeaders() {
        switch (this.kind) {
            case 0:
                return this.upstream.getResponseHeaders();
            default: {
                Map headers = ((DefaultDataSource) this.upstream).getResponseHeaders();
                // getClass is used only as a null check on the returned headers.
                headers.getClass();
                return headers;
            }
        }
    }

    /**
     * Kind 1 opens upstream and, for timeshift URLs, either prefetches and chooses a start offset
     * or shifts the requested position by the stored one.
     */
    @Override
    public final long open(final DataSpec dataSpec) throws IOException {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default: {
                HashMap offsets = (HashMap) this.state;
                DefaultDataSource source = (DefaultDataSource) this.upstream;
                dataSpec.getClass();
                long position = dataSpec.position;
                // Prefetch state is cleared first, so opens that do not prefetch read only from
                // upstream.
                this.buffer = null;
                this.chunkSize = 0;
                this.bytesRemaining = 0;
                Uri uri = dataSpec.uri;
                uri.getClass();
                String url = uri.toString();
                url.getClass();
                long opened;
                // Only URLs containing either marker get offset handling. Others are opened as
                // given and read straight through.
                if (!StringsKt.contains(url, "/timeshift", false) && !StringsKt.contains(url, "storage/get.php", false)) {
                    opened = source.open(dataSpec);
                } else {
                    String key = uri.toString();
                    key.getClass();
                    // An open at position 0 or below prefetches and picks a new offset. Any later
                    // position reuses the offset stored for this URL.
                    if (position <= 0L) {
                        long length = source.open(dataSpec);
                        // Prefetch the start of the stream to find a clean starting packet.
                        byte[] data = new byte[1504000];
                        int filled;
                        int read;
                        // 1504000 bytes is 8000 packets of 188 bytes. Reading stops early at end
                        // of input, leaving filled below capacity.
                        for (filled = 0; filled < 1504000; filled += read) {
                            read = source.read(data, filled, 1504000 - filled);
                            if (read == -1) {
                                break;
                            }
                        }
                        // Find the first offset followed by five packets starting with the sync byte 0x47.
                        Iterator syncIterator = RangesKt.until(0, 188).iterator();
                        Object syncCandidate;
                        syncSearch: while (true) {
                            IntIterator offsetIterator = (IntIterator) syncIterator;
                            if (!offsetIterator.hasNext()) {
                                syncCandidate = null;
                                break;
                            }
                            syncCandidate = offsetIterator.next();
                            int candidateOffset = ((Number) syncCandidate).intValue();
                            // The fifth checked packet starts 4 × 188 = 752 bytes after the
                            // candidate, so candidates where that byte is not below filled are
                            // skipped.
                            if (candidateOffset + 752 >= filled) {
                                continue;
                            }
                            IntRange packetIndices = RangesKt.until(0, 5);
                            if (packetIndices.isEmpty()) {
                                break;
                            }
                            Iterator packetIterator = packetIndices.iterator();
                            while (true) {
                                IntIterator indexIterator = (IntIterator) packetIterator;
                                if (!indexIterator.hasNext()) {
                                    break;
                                }
                                // 71 is 0x47. Any mismatch drops this candidate and moves on to
                                // the next offset.
                                if (data[indexIterator.nextInt() * 188 + candidateOffset] != 71) {
                                    continue syncSearch;
                                }
                            }
                            break;
                        }
                        // syncOffset is null when no candidate has five aligned sync bytes; the
                        // start offset then falls back to 0.
                        Integer syncOffset = (Integer) syncCandidate;
                        int startOffset;
                        if (syncOffset != null) {
                            int firstSync = syncOffset;
                            ArrayList patOffsets = new ArrayList<>();
                            int packetStart = firstSync;
                            int audioPid = -1;
                            // Collect PAT packets and detect the PID carrying an audio PES stream.
                            while (true) {
                                int nextPacket = packetStart + 188;
                                // The walk stops at the first packet that would run past filled or
                                // lacks the sync byte. packetStart then ends just after the last
                                // whole aligned packet.
                                if (nextPacket > filled || data[packetStart] != 71) {
                                    break;
                                }
                                byte header = data[packetStart + 1];
                                // The PID is the low five bits of the second header byte plus all
                                // of the third. For example, bytes 0x41 0x00 give PID 0x100 with
                                // the 0x40 unit start bit set.
                                int pid = (header & 0x1f) << 8 | data[packetStart + 2] & 0xff;
                                boolean unitStart = (header & 0x40) != 0;
                                // PID 0 carries the PAT; only unit-starting PAT packets are
                                // recorded as candidate start points.
                                if (pid == 0 && unitStart) {
                                    patOffsets.add(Integer.valueOf(packetStart));
                                }
                                // Only the first PID whose unit-starting packet holds a PES with
                                // stream id 192 to 223 is taken as the audio PID.
                                if (audioPid < 0 && unitStart) {
                                    int payload = TsPacketUtils.payloadOffset(data, packetStart);
                                    if (payload > 0 && TsPacketUtils.hasPesStartCode(data, payload)) {
                                        // Skipping the three start code bytes puts payload on the
                                        // stream id byte.
                                        payload += 3;
                                        int streamId = data[payload] & 0xff;
                                        if (192 <= streamId && streamId < 224) {
                                            audioPid = pid;
                                        }
                                    }
                                }
                                packetStart = nextPacket;
                            }
                            chosen: {
                                // Without an audio PID the start falls back to firstSync.
                                // Otherwise each PAT is tried in order by checking the audio that
                                // follows it as ADTS.
                                if (audioPid >= 0) {
                                    byte[] audio = new byte[8000];
                                    Iterator patIterator = patOffsets.iterator();
                                    patIterator.getClass();
                                    boolean mismatchSeen = false;
                                    candidates: while (patIterator.hasNext()) {
                                        Object patOffset = patIterator.next();
                                        patOffset.getClass();
                                        startOffset = ((Number) patOffset).intValue();
                                        // Collection scans packets after this PAT up to
                                        // packetStart and stops once 6000 bytes are gathered. One
                                        // more packet cannot exceed the 8000-byte audio buffer.
                                        int packet = startOffset + 188;
                                        int audioLength = 0;
                                        boolean inPes = false;
                                        // Gather audio payload bytes following this PAT.
                                        while (true) {
                                            int packetEnd = packet + 188;
                                            if (packetEnd > packetStart || audioLength >= 6000) {
                                                break;
                                            }
                                            int headerIndex = packet + 1;
                                            if (((data[headerIndex] & 0x1f) << 8 | data[packet + 2] & 0xff) == audioPid) {
                                                int payload = TsPacketUtils.payloadOffset(data, packet);
                                                if (payload > 0 && payload < packetEnd) {
                                                    // A unit-starting packet must begin with a PES start
                                                    // code. Its data then starts after the 9-byte PES
                                                    // header plus the header data length at byte 8; a
                                                    // length of 5 gives payload + 14. Continuation
                                                    // packets count only after such a start.
                                                    if ((data[headerIndex] & 0x40) != 0) {
                                                        if (TsPacketUtils.hasPesStartCode(data, payload)) {
                                                            int headerDataStart = payload + 9;
                                                            payload += 8;
                                                            payload = (data[payload] & 0xff) + headerDataStart;
                                                            inPes = true;
                                                        } else {
                                                            payload = -1;
                                                        }
                                                    } else if (!inPes) {
                                                        payload = -1;
                                                    }
                                                    // A packet whose computed data start falls outside
                                                    // the packet adds nothing.
                                                    if (payload >= 0 && payload < packetEnd) {
                                                        int count = Math.min(packetEnd - payload, 8000 - audioLength);
                                                        System.arraycopy(data, payload, audio, audioLength, count);
                                                        audioLength += count;
                                                    }
                                                }
                                            }
                                            packet = packetEnd;
                                        }
                                        // Look for an ADTS sync word with a valid sample rate index.
                                        Iterator frameIterator = RangesKt.until(0, Math.max(0, audioLength - 7)).iterator();
                                        Object frameCandidate;
                                        // Scans for 0xFF followed by a byte whose bits under mask
                                        // 0xF6 equal 0xF0. It also requires the sampling index,
                                        // bits 2 to 5 of the third byte, to be below 13.
                                        while (true) {
                                            IntIterator indexIterator = (IntIterator) frameIterator;
                                            if (!indexIterator.hasNext()) {
                                                frameCandidate = null;
                                                break;
                                            }
                                            frameCandidate = indexIterator.next();
                                            int index = ((Number) frameCandidate).intValue();
                                            if (index + 7 <= audioLength && ((audio[index] & 0xff) == 255
                                                    && (audio[index + 1] & 0xf6) == 240)) {
                                                index += 2;
                                                if (((audio[index] & 0xff) >> 2 & 0xf) < 13) {
                                                    break;
                                                }
                                            }
                                        }
                                        Integer frameStart = (Integer) frameCandidate;
                                        if (frameStart != null) {
                                            int frame = frameStart;
                                            byte profileByte = audio[frame + 2];
                                            // The first frame's sampling index and channel
                                            // configuration become the reference every checked
                                            // frame must match. The channel configuration joins
                                            // the low bit of byte 2 with the top two bits of byte
                                            // 3.
                                            int sampleRateIndex = (profileByte & 0xff) >> 2 & 0xf;
                                            int channelConfig = (profileByte & 1) << 2 | (audio[frame + 3] & 0xff) >> 6;
                                            int frames = 0;
                                            // Require three consecutive consistent ADTS frames.
                                            while (frames < 3) {
                                                if (frame + 7 <= audioLength && ((audio[frame] & 0xff) == 255
                                                        && (audio[frame + 1] & 0xf6) == 240)) {
                                                    byte rateByte = audio[frame + 2];
                                                    int rateIndex = (rateByte & 0xff) >> 2 & 0xf;
                                                    if (rateIndex < 13 && rateIndex == sampleRateIndex) {
                                                        byte lengthByte = audio[frame + 3];
                                                        if (((rateByte & 1) << 2 | (lengthByte & 0xff) >> 6) == channelConfig) {
                                                            // The 13-bit frame length spans the low 2 bits of
                                                            // byte 3, all of byte 4 and the top 3 bits of byte
                                                            // 5. For example, bytes 0x01 0x40 0x20 give 2048 +
                                                            // 512 + 1 = 2561.
                                                            int frameLength = (lengthByte & 3) << 11
                                                                    | (audio[frame + 4] & 0xff) << 3
                                                                    | (audio[frame + 5] & 0xff) >> 5;
                                                            // A length below 7 is rejected, so frame always
                                                            // moves forward by at least a header.
                                                            if (frameLength >= 7) {
                                                                frame += frameLength;
                                                                frames++;
                                                                continue;
                                                            }
                                                        }
                                                    }
                                                }
                                                // Any failing frame records a mismatch and moves on
                                                // to the next PAT.
                                                mismatchSeen = true;
                                                continue candidates;
                                            }
                                            // After three good frames this PAT is chosen. The
                                            // exception is when it is the last PAT and no earlier
                                            // one had a mismatch; then the loop ends and firstSync
                                            // is used.
                                            if (!mismatchSeen && startOffset == ((Number) CollectionsKt.last(patOffsets)).intValue()) {
                                                break;
                                            }
                                            break chosen;
                                        }
                                    }
                                }
                                // Reached when no PAT passes, or in the last-PAT case above.
                                startOffset = firstSync;
                            }
                        } else {
                            startOffset = 0;
                        }
                        long skip = startOffset;
                        // Stored under the full URL string, so a later open of the same URL can
                        // shift its position.
                        offsets.put(key, skip);
                        this.buffer = data;
                        // Reads now serve buffer from startOffset up to filled before using
                        // upstream, which has already advanced filled bytes.
                        this.chunkSize = startOffset;
                        this.bytesRemaining = filled;
                        // The reported length excludes the skipped bytes: 10,000,000 with offset
                        // 376 gives 9,999,624. A length of -1 is passed through.
                        return length == -1L ? length : length - skip;
                    }
                    Long stored = (Long) offsets.get(key);
                    // A URL with no stored offset gets no shift.
                    long shift = stored != null ? stored.longValue() : 0L;
                    DataSpec.Builder builder = new DataSpec.Builder();
                    builder.uri = dataSpec.uri;
                    builder.httpMethod = dataSpec.httpMethod;
                    builder.httpBody = dataSpec.httpBody;
                    builder.httpRequestHeaders = dataSpec.httpRequestHeaders;
                    builder.position = dataSpec.position;
                    builder.length = dataSpec.length;
                    builder.key = dataSpec.key;
                    builder.flags = dataSpec.flags;
                    // Shifting by the skipped prefix keeps caller positions on the same bytes as
                    // the initial open; position 5000 with offset 376 opens upstream at 5376.
                    builder.position = position + shift;
                    Preconditions.checkNotNull(builder.uri, "The uri must be set.");
                    opened = source.open(new DataSpec(builder.uri, builder.httpMethod, builder.httpBody,
                            builder.httpRequestHeaders, builder.position, builder.length, builder.key,
                            builder.flags));
                }
                return opened;
            }
        }
    }

    /**
     * Kind 0 alternates between chunkSize data bytes and a metadata block. Kind 1 serves
     * prefetched bytes before upstream ones.
     */
    @Override
    public final int read(final byte[] target, final int offset, final int length) throws IOException {
        switch (this.kind) {
            case 0: {
                int remaining = this.bytesRemaining;
                int result = -1;
                if (remaining == 0) {
                    if (this.upstream.read(this.buffer, 0, 1) == -1) {
                        return result;
                    }
                    // The length byte counts 16-byte units, so 3 means a 48-byte block and 0 means
                    // no block.
                    int metadataLength = (this.buffer[0] & 0xFF) << 4;
                    if (metadataLength != 0) {
                        final byte[] data = new byte[metadataLength];
                        int filled = 0;
                        int read;
                        // Reads until the whole block has arrived; end of input partway through
                        // returns -1.
                        for (int left = metadataLength; left > 0; left -= read) {
                            read = this.upstream.read(data, filled, left);
                            if (read == -1) {
                                return result;
                            }
                            filled += read;
                        }
                        // Trailing zero bytes are padding.
                        while (metadataLength > 0 && data[metadataLength - 1] == 0) {
                            --metadataLength;
                        }
                        if (metadataLength > 0) {
                            final MetadataSink state = (MetadataSink) this.state;
                            final ParsableByteArray parsableBuffer = new ParsableByteArray(data, metadataLength);
                            long timeUs;
                            // Before the first metadata sample the sink's timeUs is used.
                            // Afterwards the time is at least the adjuster's largest timestamp.
                            if (!state.hasOutputFormat) {
                                timeUs = state.timeUs;
                            }
                            else {
                                timeUs = Math.max(state.timestampAdjuster.getLargestTimestamp(true), state.timeUs);
                            }
                            final int bytesLeft = parsableBuffer.bytesLeft();
                            final TrackOutput trackOutput = state.trackOutput;
                            trackOutput.getClass();
                            // The trimmed block is written as one sample of bytesLeft bytes at
                            // timeUs, as a key frame.
                            trackOutput.sampleData(parsableBuffer, bytesLeft);
                            trackOutput.sampleMetadata(timeUs, C.BUFFER_FLAG_KEY_FRAME, bytesLeft, 0, null);
                            state.hasOutputFormat = true;
                        }
                    }
                    // Starts counting the next data interval.
                    remaining = this.chunkSize;
                    this.bytesRemaining = remaining;
                }
                // A read never crosses the next length byte. bytesRemaining drops by the count
                // read, and a result of -1 leaves it unchanged.
                result = this.upstream.read(target, offset, Math.min(remaining, length));
                if (result != -1) {
                    this.bytesRemaining -= result;
                }
                return result;
            }
            default: {
                target.getClass();
                byte[] prefetched = this.buffer;
                int count;
                if (prefetched != null) {
                    int readOffset = this.chunkSize;
                    int size = this.bytesRemaining;
                    // Prefetched bytes are served until chunkSize reaches bytesRemaining. After
                    // that, reads go to upstream, which continues right after the prefetched
                    // range.
                    if (readOffset < size) {
                        count = Math.min(length, size - readOffset);
                        System.arraycopy(prefetched, this.chunkSize, target, offset, count);
                        this.chunkSize += count;
                        return count;
                    }
                }
                count = ((DefaultDataSource) this.upstream).read(target, offset, length);
                return count;
            }
        }
    }

    /**
     * Creates the kind 1 source with an empty offset map; buffer stays null and the counters stay
     * 0 until open runs.
     */
    public TimeshiftDataSource(DefaultDataSource dataSource) {
        this.kind = 1;
        this.upstream = dataSource;
        this.state = new HashMap<>();
    }
}

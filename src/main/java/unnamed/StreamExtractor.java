/*
 * Picks a StreamReader for a packet-based container and then drives that reader's state
 * machine one read call at a time. sniffType reads the first page header and peeks at most 8 body
 * bytes, then chooses FlacReader, VorbisReader or OpusReader. read then
 * moves through the states. State 0 parses header packets and chooses a seeker, state 1 skips to
 * the payload start, state 2 alternates seeker reads with packet reads, and state 3 marks the end.
 * init must run before read, because read dereferences extractorOutput first. seek clears the
 * shared PacketAssembler, so the next packet is assembled from a fresh page.
 */
package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.VorbisUtil;
import androidx.media3.extractor.ogg.DefaultOggSeeker;
import androidx.media3.extractor.ogg.FlacReader;
import androidx.media3.extractor.ogg.OggPacket;
import androidx.media3.extractor.ogg.OggPageHeader;
import androidx.media3.extractor.ogg.OggSeeker;
import androidx.media3.extractor.ogg.OpusReader;
import androidx.media3.extractor.ogg.StreamReader;
import androidx.media3.extractor.ogg.VorbisReader;
import java.io.IOException;
import java.util.Arrays;

public final class StreamExtractor implements Extractor {
    public ExtractorOutput extractorOutput;
    public StreamReader reader;
    public boolean initialized;

    /**
     * Does nothing until a reader has been chosen. Otherwise it zeroes the page header, empties
     * the packet buffer and clears the segment index. A seek to position 0 then resets the reader,
     * passing whether a seek map is still missing. Any other seek converts timeUs to a target
     * granule for the seeker and puts the reader in state 2.
     */
    @Override
    public final void seek(long position, long timeUs) {
        StreamReader reader = this.reader;
        if (reader != null) {
            OggPacket packet = reader.packets;
            OggPageHeader header = packet.pageHeader;
            header.flags = 0;
            header.granule = 0L;
            header.segmentCount = 0;
            header.headerSize = 0;
            header.bodySize = 0;
            packet.packetBuffer.reset(0);
            packet.segmentIndex = -1;
            packet.packetPopulated = false;
            if (position == 0L) {
                reader.reset(!reader.seekMapSet);
                return;
            }
            // Skipped in state 0, which is before header parsing has set sampleRate for the
            // conversion below.
            if (reader.state != 0) {
                // The time is multiplied first, then divided. For example, sampleRate 48000 and
                // timeUs 1500000 give 48000 * 1500000 / 1000000 = 72000.
                long target = reader.targetGranule = reader.sampleRate * timeUs / 1000000L;
                OggSeeker seeker = reader.seeker;
                seeker.startSeek(target);
                reader.state = 2;
            }
        }
    }

    @Override
    public final boolean sniff(ExtractorInput input) throws IOException {
        // A parse error while sniffing means the input is not a supported stream, so it becomes
        // false, while an EOFException still propagates to the caller.
        try {
            return sniffType(input);
        } catch (ParserException e) {
            return false;
        }
    }

    /**
     * Returns 0 to be called again and 1 when holder.position holds a byte offset to move to. It
     * returns -1 once the reader is in state 3.
     */
    @Override
    public final int read(ExtractorInput input, PositionHolder holder) throws IOException {
        // Throws NullPointerException at once if init was never called.
        this.extractorOutput.getClass();
        // Sniffs here when sniff was not called first. The peek position is reset afterwards, so
        // reading starts from the first page again.
        if (this.reader == null) {
            if (!sniffType(input)) {
                throw ParserException.createForMalformedContainer("Failed to determine bitstream type", null);
            }
            input.resetPeekPosition();
        }
        // One-time setup: opens a single track, hands the output and that track to the reader, and
        // resets the reader before any packet is read.
        if (!this.initialized) {
            TrackOutput trackOutput = this.extractorOutput.track(0, C.TRACK_TYPE_AUDIO);
            this.extractorOutput.endTracks();
            StreamReader reader = this.reader;
            reader.output = this.extractorOutput;
            reader.trackOutput = trackOutput;
            reader.reset(true);
            this.initialized = true;
        }
        StreamReader reader = this.reader;
        OggPacket packet = reader.packets;
        ParsableByteArray sink = packet.packetBuffer;
        reader.trackOutput.getClass();
        int readerState = reader.state;
        // States are tested from the outside in. State 0 falls through to header parsing after
        // this block, 1 skips to the payload, 2 reads samples and 3 ends. Any other value is
        // treated as unreachable.
        if (readerState != 0) {
            if (readerState != 1) {
                if (readerState != 2) {
                    if (readerState == 3) {
                        return -1;
                    }
                    throw new IllegalStateException();
                }
                // A result of 0 or more is a byte offset to seek to. A result of -1 carries
                // nothing. Values below -1 encode a granule as -(g + 2), so -102 passes 100 to
                // onSeekFinished.
                long result = reader.seeker.read(input);
                if (result >= 0L) {
                    holder.position = result;
                    return 1;
                }
                if (result < -1L) {
                    reader.onSeekFinished(-(result + 2L));
                }
                // The seek map is applied only once, after the seeker's first read. Its durationUs
                // is passed to the track output at the same time.
                if (!reader.seekMapSet) {
                    SeekMap seekMap = reader.seeker.createSeekMap();
                    seekMap.getClass();
                    reader.output.seekMap(seekMap);
                    reader.trackOutput.durationUs(seekMap.getDurationUs());
                    reader.seekMapSet = true;
                }
                // A positive packetLength means the last packet read during header parsing is
                // still buffered, so it is used instead of reading a new one. Otherwise, failing
                // to read a packet ends the stream.
                if (reader.packetLength <= 0L && !packet.readPacket(input)) {
                    reader.state = 3;
                    return -1;
                }
                reader.packetLength = 0L;
                long sampleSize = reader.packetDuration(sink);
                if (sampleSize >= 0L) {
                    long granule = reader.currentGranule;
                    // A sample is emitted only once it reaches the target. For example,
                    // currentGranule 71000 plus duration 1024 gives 72024 >= 72000, with timeUs =
                    // 71000 * 1000000 / 48000 = 1479166.
                    if (granule + sampleSize >= reader.targetGranule) {
                        long timeUs = granule * 1000000L / reader.sampleRate;
                        reader.trackOutput.sampleData(sink, sink.limit());
                        reader.trackOutput.sampleMetadata(timeUs, C.BUFFER_FLAG_KEY_FRAME, sink.limit(), 0, null);
                        // With the target at -1, the check above passes for every later packet
                        // with a non-negative granule sum.
                        reader.targetGranule = -1L;
                    }
                }
                reader.currentGranule += sampleSize;
                return 0;
            }
            input.skipFully((int) reader.payloadStartPosition);
            reader.state = 2;
            return 0;
        }
        // Header phase. Each packet that readHeaders accepts moves payloadStartPosition to the
        // position after it, and packetLength stores that packet's byte span.
        while (packet.readPacket(input)) {
            long position = input.getPosition();
            long lastPosition = reader.payloadStartPosition;
            reader.packetLength = position - lastPosition;
            if (reader.readHeaders(sink, lastPosition, reader.setupData)) {
                reader.payloadStartPosition = input.getPosition();
                continue;
            }
            // setupData.first carries the format and sample rate, and setupData.second may carry a
            // seeker built by the reader itself.
            Format format = reader.setupData.format;
            reader.sampleRate = format.sampleRate;
            if (!reader.formatSet) {
                reader.trackOutput.format(format);
                reader.formatSet = true;
            }
            FlacReader.FlacOggSeeker flacSeeker = (FlacReader.FlacOggSeeker) reader.setupData.oggSeeker;
            // The reader's own seeker is used first. An input of unknown length (-1) gets
            // UnseekableSeeker. Otherwise a PageSeeker is built from the payload start, the input
            // length, the current page's header plus body size and granule, and whether flag bit 4
            // is set.
            if (flacSeeker != null) {
                reader.seeker = flacSeeker;
            } else if (input.getLength() == -1L) {
                reader.seeker = new StreamReader.UnseekableOggSeeker();
            } else {
                OggPageHeader header = packet.pageHeader;
                boolean lastPage = (header.flags & 4) != 0;
                reader.seeker = new DefaultOggSeeker(reader, reader.payloadStartPosition, input.getLength(), header.headerSize + header.bodySize, header.granule, lastPage);
            }
            reader.state = 2;
            // Make sure the packet buffer can hold at least 65025 bytes.
            byte[] data = sink.getData();
            // Only an array of exactly this length is left alone. Any other, even a larger one, is
            // copied into max(65025, limit) bytes, and the current limit is kept.
            if (data.length == 65025) {
                return 0;
            }
            sink.reset(Arrays.copyOf(data, Math.max(65025, sink.limit())), sink.limit());
            return 0;
        }
        // Running out of packets before the headers are complete ends the stream.
        reader.state = 3;
        return -1;
    }

    @Override
    public final void init(ExtractorOutput output) {
        this.extractorOutput = output;
    }

    /**
     * Accepts only a first page with flag bit 2 set. It tries three formats in turn, resetting the
     * sink position before each test because the previous one advanced it. A parse error from
     * VorbisUtil.verifyVorbisHeaderCapturePattern counts as no match. The chosen reader is stored
     * in the reader field.
     */
    public final boolean sniffType(ExtractorInput input) throws IOException {
        OggPageHeader header = new OggPageHeader();
        if (!header.populate(input, true) || (header.flags & 2) != 2) {
            return false;
        }
        // A body shorter than 8 bytes gives a shorter sink, and the bytesLeft check then skips the
        // first format when fewer than 5 bytes were peeked.
        int peekLength = Math.min(header.bodySize, 8);
        ParsableByteArray sink = new ParsableByteArray(peekLength);
        input.peekFully(sink.getData(), 0, peekLength);
        sink.setPosition(0);
        // 0x7F followed by the four bytes "FLAC".
        if (sink.bytesLeft() >= 5 && sink.readUnsignedByte() == 127 && sink.readUnsignedInt() == 1179402563L) {
            reader = new FlacReader();
            return true;
        }
        sink.setPosition(0);
        boolean isVorbis = false;
        try {
            isVorbis = VorbisUtil.verifyVorbisHeaderCapturePattern(1, sink, true);
        } catch (ParserException e) {
        }
        if (isVorbis) {
            reader = new VorbisReader();
        } else {
            sink.setPosition(0);
            if (!OpusReader.startsWith(sink, OpusReader.SIGNATURE)) {
                return false;
            }
            reader = new OpusReader();
        }
        return true;
    }

    @Override
    public final void release() {
    }
}

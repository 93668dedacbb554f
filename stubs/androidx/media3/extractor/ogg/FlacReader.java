/*
 * Stand-in for media3's FlacReader (androidx.media3.extractor.ogg.FlacReader): reads FLAC carried
 * in Ogg, whose first packet holds the STREAMINFO block and whose payload packets are FLAC frames.
 */
package androidx.media3.extractor.ogg;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.FlacFrameReader;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;
import java.util.Arrays;

public final class FlacReader extends StreamReader {
    /** Seeks with the points of the stream's SEEKTABLE block. */
    public static final class FlacOggSeeker implements OggSeeker {
        private final FlacStreamMetadata streamMetadata;
        private final long[] sampleNumbers;
        private final long[] offsets;
        /** Position of the first frame, which the table's offsets count from. */
        public long firstFrameOffset;
        private long pendingSeekGranule = -1;

        /** Reads the points of the SEEKTABLE block in packet, placeholders left out. */
        public FlacOggSeeker(FlacStreamMetadata streamMetadata, ParsableByteArray packet) {
            this.streamMetadata = streamMetadata;
            packet.setPosition(1);
            int count = packet.readUnsignedInt24() / 18;
            long[] samples = new long[count];
            long[] positions = new long[count];
            int points = 0;
            for (int i = 0; i < count; i++) {
                long sampleNumber = packet.readLong();
                long offset = packet.readLong();
                packet.skipBytes(2);
                if (sampleNumber != -1) {
                    samples[points] = sampleNumber;
                    positions[points++] = offset;
                }
            }
            packet.setPosition(0);
            sampleNumbers = Arrays.copyOf(samples, points);
            offsets = Arrays.copyOf(positions, points);
        }

        @Override
        public long read(ExtractorInput input) {
            if (pendingSeekGranule < 0) {
                return -1;
            }
            long granule = pendingSeekGranule;
            pendingSeekGranule = -1;
            return -(granule + 2);
        }

        @Override
        public void startSeek(long targetGranule) {
            pendingSeekGranule = sampleNumbers.length == 0 ? 0 : sampleNumbers[pointIndex(targetGranule)];
        }

        @Override
        public SeekMap createSeekMap() {
            return new SeekMap() {
                @Override
                public boolean isSeekable() {
                    // Gives false when the SEEKTABLE held no usable points, unlike media3, whose
                    // seek map for a FLAC seek table always reports itself seekable.
                    return sampleNumbers.length > 0;
                }

                @Override
                public long getDurationUs() {
                    return streamMetadata.getDurationUs();
                }

                @Override
                public SeekPoints getSeekPoints(long timeUs) {
                    if (sampleNumbers.length == 0) {
                        return new SeekPoints(new SeekPoint(0, firstFrameOffset));
                    }
                    int index = pointIndex(timeUs * streamMetadata.sampleRate / 1000000L);
                    SeekPoint first = point(index);
                    return index + 1 < sampleNumbers.length && first.timeUs != timeUs ? new SeekPoints(first, point(index + 1)) : new SeekPoints(first);
                }
            };
        }

        private SeekPoint point(int index) {
            return new SeekPoint(sampleNumbers[index] * 1000000L / streamMetadata.sampleRate, firstFrameOffset + offsets[index]);
        }

        /** The last point at or before sampleNumber, or the first point. */
        private int pointIndex(long sampleNumber) {
            int index = 0;
            while (index + 1 < sampleNumbers.length && sampleNumbers[index + 1] <= sampleNumber) {
                index++;
            }
            return index;
        }
    }

    private FlacStreamMetadata streamMetadata;
    private FlacOggSeeker flacOggSeeker;

    @Override
    public void reset(boolean headerData) {
        super.reset(headerData);
        if (headerData) {
            streamMetadata = null;
            flacOggSeeker = null;
        }
    }

    @Override
    public boolean readHeaders(ParsableByteArray packet, long position, SetupData setupData) {
        byte[] data = packet.getData();
        if (streamMetadata == null) {
            // 0x7F "FLAC", version, header count, "fLaC", then the STREAMINFO block at 13.
            streamMetadata = new FlacStreamMetadata(data, 17);
            setupData.format = streamMetadata.getFormat();
            return true;
        }
        if ((data[0] & 0x7F) == 3) {
            flacOggSeeker = new FlacOggSeeker(streamMetadata, packet);
            return true;
        }
        if (data[0] == (byte) 0xFF) {
            if (flacOggSeeker != null) {
                flacOggSeeker.firstFrameOffset = position;
                setupData.oggSeeker = flacOggSeeker;
            }
            return false;
        }
        return true;
    }

    @Override
    public long packetDuration(ParsableByteArray packet) {
        byte[] data = packet.getData();
        if (data[0] != (byte) 0xFF) {
            return -1;
        }
        int blockSizeKey = (data[2] & 0xFF) >> 4;
        if (blockSizeKey == 6 || blockSizeKey == 7) {
            packet.setPosition(4);
            packet.readUtf8EncodedLong();
        }
        int samples = FlacFrameReader.readFrameBlockSizeSamplesFromKey(packet, blockSizeKey);
        packet.setPosition(0);
        return samples;
    }
}

/*
 * Stand-in for media3's FlacFrameReader (androidx.media3.extractor.FlacFrameReader): reads and
 * checks FLAC frame headers.
 */
package androidx.media3.extractor;

import androidx.media3.common.util.ParsableByteArray;

public final class FlacFrameReader {
    /** Where a frame header's first sample number is written. */
    public static final class SampleNumberHolder {
        /** The first sample number of the frame last read. */
        public long sampleNumber;
    }

    private static final int[] SAMPLE_RATES = {0, 88200, 176400, 192000, 8000, 16000, 22050, 24000, 32000, 44100, 48000, 96000};
    private static final int[] BITS_PER_SAMPLE = {0, 8, 12, -1, 16, 20, 24, 32};

    private FlacFrameReader() {
    }

    /**
     * Whether data, at its position, holds a frame header that starts with frameStartMarker and
     * agrees with the stream metadata and its own CRC-8. If so, the frame's first sample number
     * goes to sampleNumberHolder. The position moves past what was read.
     */
    public static boolean checkAndReadFrameHeader(ParsableByteArray data, FlacStreamMetadata metadata, int frameStartMarker, SampleNumberHolder sampleNumberHolder) {
        int start = data.getPosition();
        if (data.bytesLeft() < 6 || data.readUnsignedShort() != frameStartMarker) {
            return false;
        }
        boolean variableBlockSize = (frameStartMarker & 1) == 1;
        int blockSizeAndRate = data.readUnsignedByte();
        int blockSizeKey = blockSizeAndRate >> 4;
        int sampleRateKey = blockSizeAndRate & 0xF;
        int channelsAndBits = data.readUnsignedByte();
        int channelsKey = channelsAndBits >> 4;
        int bitsKey = channelsAndBits >> 1 & 7;
        boolean reservedBit = (channelsAndBits & 1) == 1;
        int channels = channelsKey <= 7 ? channelsKey + 1 : channelsKey <= 10 ? 2 : -1;
        int bitsPerSample = BITS_PER_SAMPLE[bitsKey] == 0 ? metadata.bitsPerSample : BITS_PER_SAMPLE[bitsKey];
        if (reservedBit || channels != metadata.channels || bitsPerSample != metadata.bitsPerSample) {
            return false;
        }
        long number;
        try {
            number = data.readUtf8EncodedLong();
        } catch (RuntimeException e) {
            return false;
        }
        int blockSize = readFrameBlockSizeSamplesFromKey(data, blockSizeKey);
        if (blockSize == -1 || blockSize > metadata.maxBlockSizeSamples) {
            return false;
        }
        int sampleRate;
        if (sampleRateKey == 0) {
            sampleRate = metadata.sampleRate;
        } else if (sampleRateKey <= 11) {
            sampleRate = SAMPLE_RATES[sampleRateKey];
        } else if (sampleRateKey == 12) {
            sampleRate = data.bytesLeft() < 1 ? -1 : data.readUnsignedByte() * 1000;
        } else if (sampleRateKey <= 14) {
            sampleRate = data.bytesLeft() < 2 ? -1 : data.readUnsignedShort() * (sampleRateKey == 13 ? 1 : 10);
        } else {
            sampleRate = -1;
        }
        if (sampleRate != metadata.sampleRate || data.bytesLeft() < 1) {
            return false;
        }
        int crc = 0;
        for (int i = start; i < data.getPosition(); i++) {
            crc = crc8(crc, data.getData()[i]);
        }
        if (data.readUnsignedByte() != crc) {
            return false;
        }
        sampleNumberHolder.sampleNumber = variableBlockSize ? number : number * metadata.maxBlockSizeSamples;
        return true;
    }

    /**
     * The block size in samples coded by key (the high four bits of a header's third byte); keys 6
     * and 7 read it from data, which must then be past the header's coded number. -1 if invalid.
     */
    public static int readFrameBlockSizeSamplesFromKey(ParsableByteArray data, int key) {
        if (key == 1) {
            return 192;
        } else if (key >= 2 && key <= 5) {
            return 576 << (key - 2);
        } else if (key == 6) {
            return data.bytesLeft() < 1 ? -1 : data.readUnsignedByte() + 1;
        } else if (key == 7) {
            return data.bytesLeft() < 2 ? -1 : data.readUnsignedShort() + 1;
        } else if (key >= 8) {
            return 256 << (key - 8);
        }
        return -1;
    }

    private static int crc8(int crc, byte value) {
        crc ^= value & 0xFF;
        for (int i = 0; i < 8; i++) {
            crc = (crc & 0x80) != 0 ? (crc << 1 ^ 0x07) & 0xFF : crc << 1 & 0xFF;
        }
        return crc;
    }
}

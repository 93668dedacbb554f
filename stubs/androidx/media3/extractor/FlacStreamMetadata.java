/*
 * Stand-in for media3's FlacStreamMetadata (androidx.media3.extractor.FlacStreamMetadata): the
 * content of a FLAC STREAMINFO block.
 */
package androidx.media3.extractor;

import androidx.media3.common.Format;

public final class FlacStreamMetadata {
    /** Largest block size in samples. */
    public final int maxBlockSizeSamples;
    /** Smallest and largest frame size in bytes, 0 if unknown. */
    public final int minFrameSize;
    public final int maxFrameSize;
    public final int sampleRate;
    public final int channels;
    public final int bitsPerSample;
    /** Samples per channel in the stream, 0 if unknown. */
    public final long totalSamples;

    /** Parses the 34 bytes of a STREAMINFO block that start at offset. */
    public FlacStreamMetadata(byte[] data, int offset) {
        maxBlockSizeSamples = bits(data, offset, 16, 16);
        minFrameSize = bits(data, offset, 32, 24);
        maxFrameSize = bits(data, offset, 56, 24);
        sampleRate = bits(data, offset, 80, 20);
        channels = bits(data, offset, 100, 3) + 1;
        bitsPerSample = bits(data, offset, 103, 5) + 1;
        totalSamples = (long) bits(data, offset, 108, 4) << 32 | bits(data, offset, 112, 32) & 0xFFFFFFFFL;
    }

    /** Duration in microseconds, or C.TIME_UNSET when totalSamples is unknown. */
    public long getDurationUs() {
        return totalSamples == 0 ? Long.MIN_VALUE + 1 : totalSamples * 1000000L / sampleRate;
    }

    /** The track format. */
    public Format getFormat() {
        return new Format.Builder()
                .setSampleMimeType("audio/flac")
                .setMaxInputSize(maxFrameSize > 0 ? maxFrameSize : Format.NO_VALUE)
                .setChannelCount(channels)
                .setSampleRate(sampleRate)
                .build();
    }

    /** Big-endian bit field of count bits at bitOffset from the byte at offset. */
    private static int bits(byte[] data, int offset, int bitOffset, int count) {
        long value = 0;
        for (int i = 0; i < count; i++) {
            int bit = bitOffset + i;
            value = value << 1 | (data[offset + bit / 8] >> (7 - bit % 8) & 1);
        }
        return (int) value;
    }
}

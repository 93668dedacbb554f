/*
 * Stand-in for media3's WavSeekMap (androidx.media3.extractor.wav.WavSeekMap): maps times to the
 * blocks of a WAV data chunk.
 */
package androidx.media3.extractor.wav;

import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;

/**
 * Maps a time to the data block at or before it, clamped to the chunk, adding the following block
 * unless the found block starts at or after that time or is last.
 */
public final class WavSeekMap implements SeekMap {
    private final WavFormat wavFormat;
    private final int framesPerBlock;
    private final long dataStartPosition;
    private final long blockCount;
    private final long durationUs;

    public WavSeekMap(WavFormat wavFormat, int framesPerBlock, long dataStartPosition, long dataEndPosition) {
        this.wavFormat = wavFormat;
        this.framesPerBlock = framesPerBlock;
        this.dataStartPosition = dataStartPosition;
        this.blockCount = (dataEndPosition - dataStartPosition) / wavFormat.blockSize;
        this.durationUs = blockTimeUs(blockCount);
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        long block = timeUs * wavFormat.frameRateHz / (1000000L * framesPerBlock);
        block = Math.max(0, Math.min(block, blockCount - 1));
        SeekPoint first = new SeekPoint(blockTimeUs(block), dataStartPosition + block * wavFormat.blockSize);
        if (first.timeUs >= timeUs || block == blockCount - 1) {
            return new SeekPoints(first);
        }
        return new SeekPoints(first, new SeekPoint(blockTimeUs(block + 1), first.position + wavFormat.blockSize));
    }

    private long blockTimeUs(long block) {
        return block * framesPerBlock * 1000000L / wavFormat.frameRateHz;
    }
}

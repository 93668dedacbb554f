/*
 * Stand-in for media3's WavFormat (androidx.media3.extractor.wav.WavFormat): the content of a WAV
 * "fmt " chunk.
 */
package androidx.media3.extractor.wav;

public final class WavFormat {
    public final int numChannels;
    /** Frames per second. */
    public final int frameRateHz;
    /** Bytes per block (a frame, for PCM). */
    public final int blockSize;
    public final int bitsPerSample;

    public WavFormat(int numChannels, int frameRateHz, int blockSize, int bitsPerSample) {
        this.numChannels = numChannels;
        this.frameRateHz = frameRateHz;
        this.blockSize = blockSize;
        this.bitsPerSample = bitsPerSample;
    }
}

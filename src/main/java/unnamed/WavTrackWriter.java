/*
 * Turns WAV audio data into timestamped samples. The constructor checks the f9 format and builds
 * the track's Track2 format. b publishes seek information and that format to the outputs, c resets
 * timing for a new position, and a streams input into the track output and commits whole frames as
 * samples. bytesBuffered carries a partial frame between calls to a, and totalFramesWritten drives
 * each sample's timestamp.
 */
package unnamed;

import java.math.RoundingMode;

public final class WavTrackWriter implements v61 {
    public Object extractorOutput;
    public Object trackFormat;
    public Object trackOutput;
    public Object format;
    /**
     * Cap on bytes held before they are committed; set only by the constructor.
     */
    public int maxBufferSize;

    public long startTimeUs;

    /**
     * Bytes already written to trackOutput but not yet committed as a sample.
     */
    public int bytesBuffered;

    /**
     * Frames committed since the last c, counted from startTimeUs for the next timestamp.
     */
    public long totalFramesWritten;

    public WavTrackWriter(oq extractorOutput, n11 trackOutput, f9 format, String mimeType, int maxInputSize) throws uc0 {
        this.extractorOutput = extractorOutput;
        this.trackOutput = trackOutput;
        this.format = format;
        int channelCount = format.b;
        int sampleRate = format.c;
        int bytesPerFrame = (format.e * channelCount) / 8;
        int blockSize = format.d;
        // Block size must equal e times channelCount over 8; 2 channels with e of 16 need 4, and
        // any other value throws uc0.
        if (blockSize != bytesPerFrame) {
            throw uc0.a(null, "Expected block size: " + bytesPerFrame + "; got: " + blockSize);
        }
        int bytesPerSecond = sampleRate * bytesPerFrame;
        int bitrate = bytesPerSecond * 8;
        // About a tenth of a second, never below one frame: 44100 Hz with 4-byte frames gives
        // 176400 bytes per second and a cap of 17640.
        this.maxBufferSize = Math.max(bytesPerFrame, bytesPerSecond / 10);
        pu formatBuilder = new pu();
        formatBuilder.l = y90.p("audio/wav");
        formatBuilder.m = y90.p(mimeType);
        formatBuilder.h = bitrate;
        formatBuilder.i = bitrate;
        formatBuilder.n = this.maxBufferSize;
        formatBuilder.E = channelCount;
        formatBuilder.F = sampleRate;
        formatBuilder.G = maxInputSize;
        this.trackFormat = new Track2(formatBuilder);
    }

    @Override
    public boolean a(nq input, long bytesLeft) {
        // Stops when bytesLeft runs out, a read returns -1, or the buffer is full; each read is
        // capped by free buffer space and by bytesLeft.
        while (bytesLeft > 0 && this.bytesBuffered < this.maxBufferSize) {
            n11 output = (n11) this.trackOutput;
            int chunkSize = (int) Math.min(this.maxBufferSize - this.bytesBuffered, bytesLeft);
            int bytesRead = output.g(input, chunkSize, true);
            if (bytesRead == -1) {
                bytesLeft = 0;
            } else {
                this.bytesBuffered += bytesRead;
                bytesLeft -= bytesRead;
            }
        }
        f9 wavFormat = (f9) this.format;
        int frameSizeBytes = wavFormat.d;
        // Only whole frames are committed: 17643 buffered bytes with 4-byte frames give 4410
        // frames, 17640 bytes, with 3 left over.
        int frames = this.bytesBuffered / frameSizeBytes;
        if (frames > 0) {
            long startUs = this.startTimeUs;
            long framesWritten = this.totalFramesWritten;
            long sampleRate = wavFormat.c;

            String str = s31.a;
            n11 output2 = (n11) this.trackOutput;
            long timeUs = startUs + s31.X(framesWritten, 1000000L, sampleRate, RoundingMode.DOWN);
            int size = frames * frameSizeBytes;
            int remaining = this.bytesBuffered - size;
            // remaining is passed as the count of bytes after the sample, which stay buffered for
            // the next call.
            output2.a(timeUs, 1, size, remaining, null);
            this.totalFramesWritten += frames;
            this.bytesBuffered = remaining;
        }
        // True once no input is left for this call; a read of -1 also counts as done.
        return bytesLeft <= 0;
    }

    @Override
    public void b(long limit, int start) {
        // The x61 built from format, start and limit goes to extractorOutput.A, and its e value
        // reaches the track output after the format.
        x61 seekInfo = new x61((f9) this.format, 1, start, limit);
        ((oq) this.extractorOutput).A(seekInfo);
        n11 output = (n11) this.trackOutput;
        output.d((Track2) this.trackFormat);
        output.e(seekInfo.e);
    }

    @Override
    public void c(long timeUs) {
        this.startTimeUs = timeUs;
        // Zeroing drops any partial frame, and timestamps restart from timeUs.
        this.bytesBuffered = 0;
        this.totalFramesWritten = 0L;
    }

    /**
     * Leaves format null, so a called on such an instance throws NullPointerException.
     */
    public WavTrackWriter() {}
}

/*
 * Turns WAV audio data into timestamped samples. The constructor checks the WavFormat and builds
 * the track's Format. init publishes seek information and that format to the outputs, reset
 * resets timing for a new position, and sampleData streams input into the track output and commits
 * whole frames as samples. bytesBuffered carries a partial frame between calls to sampleData, and
 * totalFramesWritten drives each sample's timestamp.
 */
package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.ParserException;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.wav.OutputWriter;
import androidx.media3.extractor.wav.WavFormat;
import androidx.media3.extractor.wav.WavSeekMap;
import java.io.IOException;
import java.math.RoundingMode;

public final class WavTrackWriter implements OutputWriter {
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
     * Frames committed since the last reset, counted from startTimeUs for the next timestamp.
     */
    public long totalFramesWritten;

    public WavTrackWriter(ExtractorOutput extractorOutput, TrackOutput trackOutput, WavFormat format, String mimeType, int pcmEncoding) throws ParserException {
        this.extractorOutput = extractorOutput;
        this.trackOutput = trackOutput;
        this.format = format;
        int channelCount = format.numChannels;
        int sampleRate = format.frameRateHz;
        int bytesPerFrame = (format.bitsPerSample * channelCount) / 8;
        int blockSize = format.blockSize;
        // Block size must equal bitsPerSample times channelCount over 8; 2 channels of 16 bits need
        // 4, and any other value throws ParserException.
        if (blockSize != bytesPerFrame) {
            throw ParserException.createForMalformedContainer("Expected block size: " + bytesPerFrame + "; got: " + blockSize, null);
        }
        int bytesPerSecond = sampleRate * bytesPerFrame;
        int bitrate = bytesPerSecond * 8;
        // About a tenth of a second, never below one frame: 44100 Hz with 4-byte frames gives
        // 176400 bytes per second and a cap of 17640.
        this.maxBufferSize = Math.max(bytesPerFrame, bytesPerSecond / 10);
        Format.Builder formatBuilder = new Format.Builder();
        formatBuilder.setContainerMimeType(MimeTypes.normalizeMimeType("audio/wav"));
        formatBuilder.setSampleMimeType(MimeTypes.normalizeMimeType(mimeType));
        formatBuilder.setAverageBitrate(bitrate);
        formatBuilder.setPeakBitrate(bitrate);
        formatBuilder.setMaxInputSize(this.maxBufferSize);
        formatBuilder.setChannelCount(channelCount);
        formatBuilder.setSampleRate(sampleRate);
        formatBuilder.setPcmEncoding(pcmEncoding);
        this.trackFormat = formatBuilder.build();
    }

    @Override
    public boolean sampleData(ExtractorInput input, long bytesLeft) throws IOException {
        // Stops when bytesLeft runs out, a read returns -1, or the buffer is full; each read is
        // capped by free buffer space and by bytesLeft.
        while (bytesLeft > 0 && this.bytesBuffered < this.maxBufferSize) {
            TrackOutput output = (TrackOutput) this.trackOutput;
            int chunkSize = (int) Math.min(this.maxBufferSize - this.bytesBuffered, bytesLeft);
            int bytesRead = output.sampleData(input, chunkSize, true);
            if (bytesRead == -1) {
                bytesLeft = 0;
            } else {
                this.bytesBuffered += bytesRead;
                bytesLeft -= bytesRead;
            }
        }
        WavFormat wavFormat = (WavFormat) this.format;
        int frameSizeBytes = wavFormat.blockSize;
        // Only whole frames are committed: 17643 buffered bytes with 4-byte frames give 4410
        // frames, 17640 bytes, with 3 left over.
        int frames = this.bytesBuffered / frameSizeBytes;
        if (frames > 0) {
            long startUs = this.startTimeUs;
            long framesWritten = this.totalFramesWritten;
            long sampleRate = wavFormat.frameRateHz;

            TrackOutput output = (TrackOutput) this.trackOutput;
            long timeUs = startUs + Util.scaleLargeValue(framesWritten, 1000000L, sampleRate, RoundingMode.DOWN);
            int size = frames * frameSizeBytes;
            int remaining = this.bytesBuffered - size;
            // remaining is passed as the count of bytes after the sample, which stay buffered for
            // the next call.
            output.sampleMetadata(timeUs, C.BUFFER_FLAG_KEY_FRAME, size, remaining, null);
            this.totalFramesWritten += frames;
            this.bytesBuffered = remaining;
        }
        // True once no input is left for this call; a read of -1 also counts as done.
        return bytesLeft <= 0;
    }

    @Override
    public void init(long limit, int start) {
        // The WavSeekMap built from format, start and limit goes to extractorOutput.seekMap, and
        // its duration reaches the track output after the format.
        WavSeekMap seekInfo = new WavSeekMap((WavFormat) this.format, 1, start, limit);
        ((ExtractorOutput) this.extractorOutput).seekMap(seekInfo);
        TrackOutput output = (TrackOutput) this.trackOutput;
        output.format((Format) this.trackFormat);
        output.durationUs(seekInfo.getDurationUs());
    }

    @Override
    public void reset(long timeUs) {
        this.startTimeUs = timeUs;
        // Zeroing drops any partial frame, and timestamps restart from timeUs.
        this.bytesBuffered = 0;
        this.totalFramesWritten = 0L;
    }

    /**
     * Leaves format null, so sampleData called on such an instance throws NullPointerException.
     */
    public WavTrackWriter() {}
}

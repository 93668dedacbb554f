/*
 * Stand-in for media3's SampleQueue (androidx.media3.exoplayer.source.SampleQueue): a TrackOutput
 * that keeps the samples it is given until they are read and discarded.
 */
package androidx.media3.exoplayer.source;

import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.upstream.Allocator;
import androidx.media3.extractor.TrackOutput;
import java.io.IOException;
import java.util.ArrayList;

public class SampleQueue implements TrackOutput {
    /** A read that filled the buffer with a sample. */
    public static final int RESULT_BUFFER_READ = -4;
    /** A read that put a new format into the holder. */
    public static final int RESULT_FORMAT_READ = -5;
    /** A read that found nothing. */
    public static final int RESULT_NOTHING_READ = -3;

    /** The samples' bytes. */
    public final SampleDataQueue dataQueue = new SampleDataQueue();
    /** Samples held, read or not. */
    public int length;
    /** Samples held that were read. */
    private int readPosition;
    private final ArrayList<long[]> samples = new ArrayList<>();
    private Format upstreamFormat;
    private Format downstreamFormat;

    private SampleQueue() {
    }

    /** A queue for clear samples, taking its memory from allocator. */
    public static SampleQueue createWithoutDrm(Allocator allocator) {
        return new SampleQueue();
    }

    @Override
    public void format(Format format) {
        upstreamFormat = format;
    }

    @Override
    public int sampleData(DataReader input, int length, boolean allowEndOfInput) throws IOException {
        return dataQueue.sampleData(input, length, allowEndOfInput);
    }

    @Override
    public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
        dataQueue.sampleData(data, length);
    }

    @Override
    public synchronized void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
        long position = dataQueue.getTotalBytesWritten() - size - offset;
        samples.add(new long[] {timeUs, flags, size, position});
        length++;
    }

    /** Whether a sample or a new format is there to read, or loading has finished. */
    public synchronized boolean isReady(boolean loadingFinished) {
        return readPosition < length || upstreamFormat != downstreamFormat || loadingFinished;
    }

    /** Reads a new format into formatHolder, else the next sample into buffer. */
    public synchronized int read(FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags, boolean loadingFinished) {
        if (upstreamFormat != downstreamFormat) {
            downstreamFormat = upstreamFormat;
            formatHolder.format = upstreamFormat;
            return RESULT_FORMAT_READ;
        }
        if (readPosition == length) {
            return RESULT_NOTHING_READ;
        }
        long[] sample = samples.get(readPosition++);
        buffer.timeUs = sample[0];
        buffer.ensureSpaceForWrite((int) sample[2]);
        dataQueue.readData(sample[3], buffer.data, (int) sample[2]);
        return RESULT_BUFFER_READ;
    }

    /** Drops the first count samples; returns the data position where the rest start. */
    public synchronized long discardSamples(int count) {
        long[] last = samples.get(count - 1);
        long position = count < length ? samples.get(count)[3] : last[3] + last[2];
        samples.subList(0, count).clear();
        length -= count;
        readPosition = Math.max(0, readPosition - count);
        return position;
    }
}

/*
 * Finds the frame around a target sample number by scanning peeked bytes from an extractor input.
 * searchTimestamp moves the peek position one byte at a time until a two-byte big-endian value
 * equals pid and FlacFrameReader.checkAndReadFrameHeader accepts the bytes that follow, which
 * writes that frame's number into sampleNumberHolder. searchForTimestamp calls it twice to bracket
 * the target between two consecutive frames, and only moves the peek position.
 */
package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.BinarySearchSeeker.TimestampSearchResult;
import androidx.media3.extractor.BinarySearchSeeker.TimestampSeeker;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.FlacFrameReader;
import androidx.media3.extractor.FlacFrameReader.SampleNumberHolder;
import androidx.media3.extractor.FlacStreamMetadata;
import java.io.IOException;
import java.nio.ByteOrder;

public final class TsSeekMap implements TimestampSeeker {
    public final int pid;

    public final FlacStreamMetadata streamMetadata;

    /**
     * Shared output of checkAndReadFrameHeader; searchTimestamp reads sampleNumber from it right
     * after a successful check, so it holds the latest match.
     */
    public final SampleNumberHolder sampleNumberHolder;

    public TsSeekMap(FlacStreamMetadata streamMetadata, int pid) {
        this.streamMetadata = streamMetadata;
        this.pid = pid;
        this.sampleNumberHolder = new SampleNumberHolder();
    }

    /**
     * Example: first frame 4096, next 8192. A target of 5000 gives type 0 at the first frame's
     * start. A target of 9000 gives -2 with 8192 at the second frame's start. A target of 3000
     * gives -1 with 4096 at the current read position.
     */
    @Override
    public final TimestampSearchResult searchForTimestamp(ExtractorInput extractorInput, long targetTimestamp) throws IOException {
        long position = extractorInput.getPosition();
        long searchTimestamp = searchTimestamp(extractorInput);
        long peekPosition = extractorInput.getPeekPosition();
        // Stepping at least six bytes, or minFrameSize if larger, past the first frame's start
        // keeps the second search from matching the same header.
        extractorInput.advancePeekPosition(Math.max(6, this.streamMetadata.minFrameSize));
        long nextSearchTimestamp = searchTimestamp(extractorInput);
        long nextPeekPosition = extractorInput.getPeekPosition();
        if (searchTimestamp <= targetTimestamp && nextSearchTimestamp > targetTimestamp) {
            return new TimestampSearchResult(0, C.TIME_UNSET, peekPosition);
        }
        if (nextSearchTimestamp <= targetTimestamp) {
            return new TimestampSearchResult(-2, nextSearchTimestamp, nextPeekPosition);
        }
        return new TimestampSearchResult(-1, searchTimestamp, position);
    }

    /**
     * Returns the next valid frame's number and leaves the peek position on that frame's start. If
     * no frame is found before the last six bytes, it moves the peek position to the end of input
     * and returns totalSamples.
     */
    public final long searchTimestamp(ExtractorInput extractorInput) throws IOException {
        boolean found;
        while (extractorInput.getPeekPosition() < extractorInput.getLength() - 6) {
            long peekPosition = extractorInput.getPeekPosition();
            ParsableByteArray scratch = new ParsableByteArray(17);
            int peeked = 0;
            extractorInput.peekFully(scratch.getData(), 0, 2);
            if (scratch.peekChar(0, ByteOrder.BIG_ENDIAN) == this.pid) {
                // Peek the rest of the frame header, stopping early at the end of input.
                int count;
                for (; peeked < 15; peeked += count) {
                    count = extractorInput.peek(scratch.getData(), 2 + peeked, 15 - peeked);
                    if (count == -1) {
                        break;
                    }
                }
                scratch.setLimit(peeked + 2);
                // Rewinding to the candidate start means a match leaves the peek position there,
                // and a miss advances one byte from there.
                extractorInput.resetPeekPosition();
                extractorInput.advancePeekPosition((int) (peekPosition - extractorInput.getPosition()));
                found = FlacFrameReader.checkAndReadFrameHeader(scratch, this.streamMetadata, this.pid, this.sampleNumberHolder);
            } else {
                extractorInput.resetPeekPosition();
                extractorInput.advancePeekPosition((int) (peekPosition - extractorInput.getPosition()));
                found = false;
            }
            if (found) {
                break;
            }
            extractorInput.advancePeekPosition(1);
        }
        if (extractorInput.getPeekPosition() < extractorInput.getLength() - 6) {
            return this.sampleNumberHolder.sampleNumber;
        }
        extractorInput.advancePeekPosition((int) (extractorInput.getLength() - extractorInput.getPeekPosition()));
        return this.streamMetadata.totalSamples;
    }
}

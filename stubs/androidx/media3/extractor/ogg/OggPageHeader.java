/*
 * Stand-in for media3's OggPageHeader (androidx.media3.extractor.ogg.OggPageHeader): the header of
 * one Ogg page, read from an input's peek position.
 */
package androidx.media3.extractor.ogg;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorInput;
import java.io.IOException;

public final class OggPageHeader {
    /** The largest page: a 27-byte header, 255 lacing values and 255 segments of 255 bytes. */
    public static final int MAX_PAGE_SIZE = 27 + 255 + 255 * 255;
    private static final int CAPTURE_PATTERN = 0x4F676753;

    /** Header type flags: 1 continued packet, 2 first page, 4 last page. */
    public int flags;
    /** Granule position at the end of the last packet that ends on this page, or -1. */
    public long granule;
    /** Number of lacing values. */
    public int segmentCount;
    /** Header size in bytes, lacing values included. */
    public int headerSize;
    /** Body size in bytes. */
    public int bodySize;
    /** The lacing values. */
    public final int[] laces = new int[255];

    private final ParsableByteArray scratch = new ParsableByteArray(255);

    /**
     * Peeks the header at the peek position. Where there is none, it returns false if quiet and
     * otherwise throws.
     */
    public boolean populate(ExtractorInput input, boolean quiet) throws IOException {
        flags = 0;
        granule = 0;
        segmentCount = 0;
        headerSize = 0;
        bodySize = 0;
        scratch.reset(27);
        if (!input.peekFully(scratch.getData(), 0, 27, quiet) || scratch.readUnsignedInt() != CAPTURE_PATTERN || scratch.readUnsignedByte() != 0) {
            if (quiet) {
                return false;
            }
            throw ParserException.createForMalformedContainer("No Ogg page header", null);
        }
        flags = scratch.readUnsignedByte();
        byte[] data = scratch.getData();
        for (int i = 13; i >= 6; i--) {
            granule = granule << 8 | (data[i] & 0xFF);
        }
        scratch.skipBytes(20);
        segmentCount = scratch.readUnsignedByte();
        headerSize = 27 + segmentCount;
        scratch.reset(segmentCount);
        input.peekFully(scratch.getData(), 0, segmentCount);
        for (int i = 0; i < segmentCount; i++) {
            laces[i] = scratch.readUnsignedByte();
            bodySize += laces[i];
        }
        return true;
    }

    /**
     * Reads up to the next "OggS" before limit (-1 for none), leaving the peek position at the read
     * position. Returns false, having read up to limit or to the end, if there is none.
     */
    public boolean skipToNextPage(ExtractorInput input, long limit) throws IOException {
        input.resetPeekPosition();
        long start = input.getPosition();
        byte[] next = new byte[1];
        int window = 0;
        int count = 0;
        while ((limit == -1 || start + count < limit) && input.peekFully(next, 0, 1, true)) {
            window = window << 8 | (next[0] & 0xFF);
            count++;
            if (count >= 4 && window == CAPTURE_PATTERN) {
                input.resetPeekPosition();
                input.skipFully(count - 4);
                return true;
            }
        }
        input.resetPeekPosition();
        input.skipFully(count);
        return false;
    }
}

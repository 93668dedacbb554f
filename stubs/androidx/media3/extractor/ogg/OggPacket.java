/*
 * Stand-in for media3's OggPacket (androidx.media3.extractor.ogg.OggPacket): joins the segments of
 * Ogg pages into whole packets.
 */
package androidx.media3.extractor.ogg;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorInput;
import java.io.IOException;

public final class OggPacket {
    /** Header of the page being read. */
    public final OggPageHeader pageHeader = new OggPageHeader();
    /** The packet read last; packetPopulated says whether it is whole. */
    public final ParsableByteArray packetBuffer = new ParsableByteArray(new byte[255 * 255], 0);
    /** The page's next segment to read, or -1 to read a new page first. */
    public int segmentIndex = -1;
    public boolean packetPopulated;
    /** Segments counted by the last packetSize call. */
    private int packetSegments;

    /** Reads the next whole packet into packetBuffer; false at the end of the input. */
    public boolean readPacket(ExtractorInput input) throws IOException {
        if (packetPopulated) {
            packetPopulated = false;
            packetBuffer.reset(0);
        }
        while (!packetPopulated) {
            if (segmentIndex < 0) {
                if (!pageHeader.skipToNextPage(input, -1) || !pageHeader.populate(input, true)) {
                    return false;
                }
                int skip = pageHeader.headerSize;
                int index = 0;
                // A page that continues a packet whose start was not read (after a seek) starts
                // with the packet's rest, which is skipped.
                if ((pageHeader.flags & 1) == 1 && packetBuffer.limit() == 0) {
                    skip += packetSize(0);
                    index = packetSegments;
                }
                input.skipFully(skip);
                segmentIndex = index;
            }
            int size = packetSize(segmentIndex);
            int next = segmentIndex + packetSegments;
            if (size > 0) {
                int limit = packetBuffer.limit();
                packetBuffer.ensureCapacity(limit + size);
                input.readFully(packetBuffer.getData(), limit, size);
                packetBuffer.setLimit(limit + size);
                packetPopulated = pageHeader.laces[next - 1] != 255;
            }
            segmentIndex = next == pageHeader.segmentCount ? -1 : next;
        }
        return true;
    }

    /** Bytes of the packet part that starts at segment start on this page. */
    private int packetSize(int start) {
        packetSegments = 0;
        int size = 0;
        while (start + packetSegments < pageHeader.segmentCount) {
            int lace = pageHeader.laces[start + packetSegments++];
            size += lace;
            if (lace != 255) {
                break;
            }
        }
        return size;
    }
}

/*
 * Stand-in for media3's OpusReader (androidx.media3.extractor.ogg.OpusReader): reads Opus carried
 * in Ogg (RFC 7845), whose durations follow from each packet's TOC byte (RFC 6716).
 */
package androidx.media3.extractor.ogg;

import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import java.nio.charset.StandardCharsets;

public final class OpusReader extends StreamReader {
    /** Start of the identification header. */
    public static final byte[] SIGNATURE = "OpusHead".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] TAGS_SIGNATURE = "OpusTags".getBytes(StandardCharsets.US_ASCII);

    /** Whether the bytes left in data start with prefix; the position is left unchanged. */
    public static boolean startsWith(ParsableByteArray data, byte[] prefix) {
        if (data.bytesLeft() < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data.getData()[data.getPosition() + i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean readHeaders(ParsableByteArray packet, long position, SetupData setupData) {
        if (startsWith(packet, SIGNATURE)) {
            setupData.format = new Format.Builder()
                    .setSampleMimeType("audio/opus")
                    .setChannelCount(packet.getData()[9] & 0xFF)
                    .setSampleRate(48000)
                    .build();
            return true;
        }
        return startsWith(packet, TAGS_SIGNATURE);
    }

    @Override
    public long packetDuration(ParsableByteArray packet) {
        byte[] data = packet.getData();
        if (packet.limit() == 0) {
            return -1;
        }
        int toc = data[0] & 0xFF;
        int frames = (toc & 3) == 0 ? 1 : (toc & 3) != 3 ? 2 : packet.limit() > 1 ? data[1] & 0x3F : 0;
        int config = toc >> 3;
        // Frame length in units of 2.5 ms: SILK 10/20/40/60 ms, hybrid 10/20 ms, CELT 2.5/5/10/20 ms.
        int units = config < 12 ? new int[] {4, 8, 16, 24}[config & 3] : config < 16 ? 4 << (config & 1) : 1 << (config & 3);
        return (long) frames * units * 120;
    }
}

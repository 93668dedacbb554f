/*
 * Stand-in for media3's CeaUtil (androidx.media3.extractor.CeaUtil): finds the CEA-608/708 caption
 * data (ATSC A/53 cc_data) in SEI messages and writes it, one sample per call, to caption tracks.
 */
package androidx.media3.extractor;

import androidx.media3.common.C;
import androidx.media3.common.util.ParsableByteArray;

public final class CeaUtil {
    private static final int PAYLOAD_TYPE_CC = 4;
    private static final int COUNTRY_CODE_USA = 0xB5;
    private static final int PROVIDER_CODE_ATSC = 0x31;
    private static final int PROVIDER_CODE_DIRECTV = 0x2F;
    private static final int USER_ID_GA94 = 0x47413934;
    private static final int USER_DATA_TYPE_CODE_CC = 3;

    private CeaUtil() {
    }

    /**
     * Reads the SEI messages in seiBuffer up to its limit; each registered ITU-T T.35 message that
     * carries ATSC caption data is passed to consumeCcData.
     */
    public static void consume(long presentationTimeUs, ParsableByteArray seiBuffer, TrackOutput[] outputs) {
        while (seiBuffer.bytesLeft() > 1) {
            int payloadType = readSize(seiBuffer);
            int payloadSize = readSize(seiBuffer);
            int next = seiBuffer.getPosition() + payloadSize;
            if (payloadSize == -1 || payloadSize > seiBuffer.bytesLeft()) {
                // The rest of the buffer is not a whole message.
                next = seiBuffer.limit();
            } else if (payloadType == PAYLOAD_TYPE_CC && payloadSize >= 8) {
                int countryCode = seiBuffer.readUnsignedByte();
                int providerCode = seiBuffer.readUnsignedShort();
                int userIdentifier = providerCode == PROVIDER_CODE_ATSC ? (int) seiBuffer.readUnsignedInt() : 0;
                int userDataTypeCode = seiBuffer.readUnsignedByte();
                if (providerCode == PROVIDER_CODE_DIRECTV) {
                    seiBuffer.skipBytes(1);
                }
                boolean caption = countryCode == COUNTRY_CODE_USA
                        && (providerCode == PROVIDER_CODE_ATSC || providerCode == PROVIDER_CODE_DIRECTV)
                        && userDataTypeCode == USER_DATA_TYPE_CODE_CC;
                if (providerCode == PROVIDER_CODE_ATSC) {
                    caption &= userIdentifier == USER_ID_GA94;
                }
                if (caption) {
                    consumeCcData(presentationTimeUs, seiBuffer, outputs);
                }
            }
            seiBuffer.setPosition(next);
        }
    }

    /**
     * Reads cc_data (the flags and count byte, em_data, then three bytes per construct) and writes
     * the constructs to every output as one key-frame sample at presentationTimeUs; nothing is
     * written when process_cc_data_flag is clear.
     */
    public static void consumeCcData(long presentationTimeUs, ParsableByteArray ccDataBuffer, TrackOutput[] outputs) {
        int firstByte = ccDataBuffer.readUnsignedByte();
        if ((firstByte & 0x40) == 0) {
            return;
        }
        int sampleLength = (firstByte & 0x1F) * 3;
        ccDataBuffer.skipBytes(1);
        int start = ccDataBuffer.getPosition();
        for (TrackOutput output : outputs) {
            ccDataBuffer.setPosition(start);
            output.sampleData(ccDataBuffer, sampleLength);
            if (presentationTimeUs != C.TIME_UNSET) {
                output.sampleMetadata(presentationTimeUs, C.BUFFER_FLAG_KEY_FRAME, sampleLength, 0, null);
            }
        }
    }

    /** An SEI payload type or size: 0xFF bytes add 255 each, up to the first other byte; -1 at the end. */
    private static int readSize(ParsableByteArray buffer) {
        int value = 0;
        while (buffer.bytesLeft() > 0) {
            int b = buffer.readUnsignedByte();
            value += b;
            if (b != 0xFF) {
                return value;
            }
        }
        return -1;
    }
}

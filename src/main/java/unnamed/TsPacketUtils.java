/*
 * Reads the header of a 188-byte MPEG transport stream packet in a byte array: where its payload
 * starts, and whether a PES packet starts at a given offset.
 */
package unnamed;

public final class TsPacketUtils {
    private TsPacketUtils() {
    }

    /**
     * Offset of the payload of the packet at packetStart, or -1 when the packet carries none. The
     * payload follows the 4-byte header and, when bit 0x20 of byte 3 is set, the adaptation field,
     * whose length is byte 4.
     */
    public static int payloadOffset(byte[] data, int packetStart) {
        int control = data[packetStart + 3] >> 4 & 3;
        if ((control & 1) == 0) {
            return -1;
        }
        int offset = packetStart + 4;
        if ((control & 2) != 0) {
            offset += 1 + (data[offset] & 0xFF);
        }
        return offset < packetStart + 188 ? offset : -1;
    }

    /** Whether the bytes at offset are the PES start code 00 00 01. */
    public static boolean hasPesStartCode(byte[] data, int offset) {
        return offset + 2 < data.length && data[offset] == 0 && data[offset + 1] == 0 && data[offset + 2] == 1;
    }
}

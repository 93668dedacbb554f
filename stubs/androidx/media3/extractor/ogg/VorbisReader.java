/*
 * Stand-in for media3's VorbisReader (androidx.media3.extractor.ogg.VorbisReader): reads Vorbis
 * carried in Ogg. A packet's duration follows from its mode's block size and the one before it;
 * the modes are read from the end of the setup header, where they stand last.
 */
package androidx.media3.extractor.ogg;

import androidx.media3.common.Format;
import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.VorbisUtil;
import java.util.Arrays;

public final class VorbisReader extends StreamReader {
    private byte[] idHeader;
    private boolean[] modeBlockFlags;
    private int modeBits;
    private int blockSize0;
    private int blockSize1;
    /** Block size of the previous audio packet, 0 if there was none. */
    private int previousBlockSize;

    @Override
    public void reset(boolean headerData) {
        super.reset(headerData);
        if (headerData) {
            idHeader = null;
            modeBlockFlags = null;
        }
        previousBlockSize = 0;
    }

    @Override
    public void onSeekFinished(long granule) {
        super.onSeekFinished(granule);
        previousBlockSize = 0;
    }

    @Override
    public boolean readHeaders(ParsableByteArray packet, long position, SetupData setupData) throws ParserException {
        if (modeBlockFlags != null) {
            return false;
        }
        byte[] data = Arrays.copyOf(packet.getData(), packet.limit());
        if (idHeader == null) {
            VorbisUtil.verifyVorbisHeaderCapturePattern(1, packet, false);
            idHeader = data;
            blockSize0 = 1 << (data[28] & 0xF);
            blockSize1 = 1 << (data[28] >> 4 & 0xF);
            return true;
        }
        if (data[0] == 3) {
            return true;
        }
        VorbisUtil.verifyVorbisHeaderCapturePattern(5, packet, false);
        modeBlockFlags = readModeBlockFlags(data);
        modeBits = 32 - Integer.numberOfLeadingZeros(modeBlockFlags.length - 1);
        int sampleRate = (idHeader[12] & 0xFF) | (idHeader[13] & 0xFF) << 8 | (idHeader[14] & 0xFF) << 16 | (idHeader[15] & 0xFF) << 24;
        setupData.format = new Format.Builder()
                .setSampleMimeType("audio/vorbis")
                .setChannelCount(idHeader[11] & 0xFF)
                .setSampleRate(sampleRate)
                .build();
        return true;
    }

    @Override
    public long packetDuration(ParsableByteArray packet) {
        byte[] data = packet.getData();
        if (packet.limit() == 0 || (data[0] & 1) == 1) {
            return -1;
        }
        int mode = (data[0] >> 1) & ((1 << modeBits) - 1);
        int blockSize = mode < modeBlockFlags.length && modeBlockFlags[mode] ? blockSize1 : blockSize0;
        int samples = previousBlockSize == 0 ? 0 : (previousBlockSize + blockSize) / 4;
        previousBlockSize = blockSize;
        return samples;
    }

    /**
     * The setup header ends with the mode count less one (6 bits), the modes (41 bits each: block
     * flag, 16 zero bits of window type, 16 zero bits of transform type, 8 bits of mapping) and a
     * framing bit of 1. Going back from the framing bit, the longest run of modes whose count
     * stands right before it wins.
     */
    private static boolean[] readModeBlockFlags(byte[] setup) throws ParserException {
        int end = setup.length * 8 - 1;
        while (end >= 0 && bit(setup, end) == 0) {
            end--;
        }
        int modes = 0;
        while (end - 41 * (modes + 1) >= 0 && bits(setup, end - 41 * (modes + 1) + 1, 32) == 0) {
            modes++;
        }
        for (; modes > 0; modes--) {
            int countStart = end - 41 * modes - 6;
            if (countStart >= 0 && bits(setup, countStart, 6) == modes - 1) {
                boolean[] flags = new boolean[modes];
                for (int i = 0; i < modes; i++) {
                    flags[i] = bit(setup, end - 41 * (modes - i)) == 1;
                }
                return flags;
            }
        }
        throw ParserException.createForMalformedContainer("No Vorbis modes found", null);
    }

    /** Bit index of data, counted from the low bit of the first byte as Vorbis packs them. */
    private static int bit(byte[] data, int index) {
        return data[index >> 3] >> (index & 7) & 1;
    }

    /** The count bits from index as a number, the first bit lowest. */
    private static int bits(byte[] data, int index, int count) {
        int value = 0;
        for (int i = count - 1; i >= 0; i--) {
            value = value << 1 | bit(data, index + i);
        }
        return value;
    }
}

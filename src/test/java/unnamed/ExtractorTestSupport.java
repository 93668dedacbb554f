/*
 * Builds the small media inputs of the extractor tests (FLAC frames and STREAMINFO, Ogg pages) and
 * records what an extractor writes to its outputs.
 */
package unnamed;

import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers only; the private constructor stops the class from being created.
 */
final class ExtractorTestSupport {
    /** Records the one track an extractor opens, its samples and its seek map. */
    static final class RecordingOutput implements ExtractorOutput, TrackOutput {
        Format format;
        SeekMap seekMap;
        /**
         * Stays -1 until the extractor reports a duration.
         */
        long durationUs = -1;
        /**
         * The bytes of all samples are joined in arrival order; the three lists below get one
         * entry per sampleMetadata call, in the same order.
         */
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        final List<Long> timesUs = new ArrayList<>();
        final List<Integer> sizes = new ArrayList<>();
        final List<Integer> offsets = new ArrayList<>();

        @Override
        public TrackOutput track(int id, int type) {
            // Every track id and type gets this same recorder, so the samples of several tracks
            // would end up in one record.
            return this;
        }

        @Override
        public void endTracks() {
        }

        @Override
        public void seekMap(SeekMap seekMap) {
            this.seekMap = seekMap;
        }

        @Override
        public void format(Format format) {
            this.format = format;
        }

        @Override
        public int sampleData(DataReader input, int length, boolean allowEndOfInput) throws IOException {
            byte[] bytes = new byte[length];
            // A single read, which may return fewer than length bytes or -1 at the end; only a
            // positive count is written down, and that count is returned as it is.
            int count = input.read(bytes, 0, length);
            if (count > 0) {
                data.write(bytes, 0, count);
            }
            return count;
        }

        @Override
        public void sampleData(ParsableByteArray bytes, int length, int sampleDataPart) {
            byte[] copy = new byte[length];
            // Reads length bytes, moving the array's own read position forward past them.
            bytes.readBytes(copy, 0, length);
            data.write(copy, 0, length);
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
            timesUs.add(timeUs);
            sizes.add(size);
            offsets.add(offset);
        }

        @Override
        public void durationUs(long durationUs) {
            this.durationUs = durationUs;
        }
    }

    /** An ExtractorInput over an array: position is the next byte read, peekPosition runs ahead. */
    private static final class ArrayInput implements ExtractorInput {
        private final byte[] data;
        private int position;
        /**
         * Never behind position, because reads pull it forward.
         */
        private int peekPosition;

        ArrayInput(byte[] data, int position) {
            this.data = data;
            this.position = position;
            this.peekPosition = position;
        }

        // true when length bytes follow from; false at the end when allowed, else EOFException
        private boolean available(int from, int length, boolean allowEndOfInput) throws EOFException {
            // For a 10-byte array: from 8 with length 2 is true; from 10 with the end allowed is
            // false; from 9 with length 2 throws even when the end is allowed, because only part
            // of it is there.
            if (from + length <= data.length) {
                return true;
            }
            if (allowEndOfInput && from == data.length) {
                return false;
            }
            throw new EOFException();
        }

        @Override
        public int read(byte[] target, int offset, int length) {
            // Near the end this gives fewer bytes than asked; -1 only when nothing is left and
            // length is above 0, and a length of 0 returns 0.
            int count = Math.min(length, data.length - position);
            if (length > 0 && count == 0) {
                return -1;
            }
            System.arraycopy(data, position, target, offset, count);
            position += count;
            // A read past peeked bytes pulls peekPosition up with it, so peeks never start behind
            // the read position.
            peekPosition = Math.max(peekPosition, position);
            return count;
        }

        @Override
        public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
            // The full length is checked first, so a readFully that fails reads nothing.
            if (!available(position, length, allowEndOfInput)) {
                return false;
            }
            read(target, offset, length);
            return true;
        }

        @Override
        public boolean skipFully(int length, boolean allowEndOfInput) throws IOException {
            // Skipping is a full read into a throwaway buffer, so it has the same end rules as
            // readFully.
            return readFully(new byte[length], 0, length, allowEndOfInput);
        }

        @Override
        public int peek(byte[] target, int offset, int length) {
            // Peeks start at peekPosition and move it forward; position does not change.
            int count = Math.min(length, data.length - peekPosition);
            if (length > 0 && count == 0) {
                return -1;
            }
            System.arraycopy(data, peekPosition, target, offset, count);
            peekPosition += count;
            return count;
        }

        @Override
        public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
            // Move the peek position first, then copy the bytes it just passed over, which start
            // at peekPosition - length.
            if (!advancePeekPosition(length, allowEndOfInput)) {
                return false;
            }
            System.arraycopy(data, peekPosition - length, target, offset, length);
            return true;
        }

        @Override
        public boolean advancePeekPosition(int length, boolean allowEndOfInput) throws IOException {
            if (!available(peekPosition, length, allowEndOfInput)) {
                return false;
            }
            peekPosition += length;
            return true;
        }

        @Override
        public void resetPeekPosition() {
            // Peeked bytes are dropped; the next peek starts again at the read position.
            peekPosition = position;
        }

        @Override
        public long getPeekPosition() {
            return peekPosition;
        }

        @Override
        public long getPosition() {
            return position;
        }

        @Override
        public long getLength() {
            // The length of the whole array, including any bytes before the starting position.
            return data.length;
        }
    }

    private ExtractorTestSupport() {
    }

    /** An input over data from position on, of known length. */
    static ExtractorInput input(byte[] data, long position) {
        // The position is narrowed to int, because it indexes the array.
        return new ArrayInput(data, (int) position);
    }

    /** A STREAMINFO block of 2 channels, 16 bits, 48 kHz and fixed blocks of 192 samples. */
    static byte[] streamInfo(long totalSamples) {
        // 34 bytes, the size of a FLAC STREAMINFO block; the frame size fields stay zero.
        byte[] info = new byte[34];
        // The low bytes of the 16-bit minimum and maximum block sizes (bytes 0-1 and 2-3), so both
        // are 192.
        info[1] = (byte) 192;
        info[3] = (byte) 192;
        // Sample rate 48000 (20 bits), channels - 1 (3 bits), bits - 1 (5 bits), total (36 bits).
        long packed = 48000L << 44 | 1L << 41 | 15L << 36 | totalSamples;
        // Written big-endian into bytes 10 to 17, top byte first (i = 0 shifts by 56);
        // totalSamples must fit in 36 bits, or it spills into the bits field.
        for (int i = 0; i < 8; i++) {
            info[10 + i] = (byte) (packed >>> (56 - 8 * i));
        }
        return info;
    }

    /** A FLAC frame of 192 samples at 48 kHz, 2 channels of 16 bits, with a zero body. */
    static byte[] flacFrame(int frameNumber, int bodyLength) {
        // Six header bytes: two sync bytes, two code bytes, one frame number byte and one CRC-8
        // byte, followed by a zero body.
        byte[] frame = new byte[6 + bodyLength];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xF8;
        frame[2] = 0x1A;
        frame[3] = 0x18;
        // As a single byte the frame number is only valid for 0 to 127 in FLAC's coded number
        // form.
        frame[4] = (byte) frameNumber;
        int crc = 0;
        // CRC-8 over the first five header bytes, starting at 0, most significant bit first, with
        // polynomial 0x07.
        for (int i = 0; i < 5; i++) {
            crc ^= frame[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                // Shift left one bit, XOR in 0x07 when the bit shifted out was set, and keep 8
                // bits.
                crc = (crc & 0x80) != 0 ? (crc << 1 ^ 0x07) & 0xFF : crc << 1 & 0xFF;
            }
        }
        frame[5] = (byte) crc;
        return frame;
    }

    /** An Ogg page with the given header flags and granule, holding whole packets. */
    static byte[] oggPage(int flags, long granule, byte[]... packets) {
        ByteArrayOutputStream laces = new ByteArrayOutputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] packet : packets) {
            // Lacing values of 255 for each full 255 bytes, then one value for the rest, which
            // ends the packet: 10 bytes give 10, and 510 bytes give 255, 255, 0.
            for (int left = packet.length; left >= 0; left -= 255) {
                laces.write(Math.min(left, 255));
            }
            body.write(packet, 0, packet.length);
        }
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        // The "OggS" capture pattern, stream structure version 0, then the header type flags.
        page.write(new byte[] {'O', 'g', 'g', 'S', 0, (byte) flags}, 0, 6);
        // The granule position, little-endian, in 8 bytes.
        for (int i = 0; i < 8; i++) {
            page.write((int) (granule >> (8 * i)));
        }
        // The stream serial, page sequence and checksum fields, 4 bytes each, are all written as
        // zeros.
        page.write(new byte[12], 0, 12);
        // The segment count is one byte, so all the packets together must need at most 255 lacing
        // values.
        page.write(laces.size());
        page.write(laces.toByteArray(), 0, laces.size());
        page.write(body.toByteArray(), 0, body.size());
        return page.toByteArray();
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Parts are joined in the order given.
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}

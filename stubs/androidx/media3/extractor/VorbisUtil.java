/*
 * Stand-in for media3's VorbisUtil (androidx.media3.extractor.VorbisUtil): the Vorbis header checks.
 */
package androidx.media3.extractor;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;

public final class VorbisUtil {
    private VorbisUtil() {
    }

    /**
     * Reads a header's packet type and "vorbis"; whether they match headerType. A mismatch throws
     * unless quiet.
     */
    public static boolean verifyVorbisHeaderCapturePattern(int headerType, ParsableByteArray header, boolean quiet) throws ParserException {
        String problem = null;
        if (header.bytesLeft() < 7) {
            problem = "too short header: " + header.bytesLeft();
        } else if (header.readUnsignedByte() != headerType) {
            problem = "expected header type " + headerType;
        } else {
            for (char c : "vorbis".toCharArray()) {
                if (header.readUnsignedByte() != c) {
                    problem = "expected characters 'vorbis'";
                }
            }
        }
        if (problem == null) {
            return true;
        }
        if (quiet) {
            return false;
        }
        throw ParserException.createForMalformedContainer(problem, null);
    }
}

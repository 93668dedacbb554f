/*
 * Stand-in for media3's MimeTypes (androidx.media3.common.MimeTypes): MIME type helpers the media
 * code calls.
 */
package androidx.media3.common;

import com.google.common.base.Ascii;

public final class MimeTypes {

    private MimeTypes() {
    }

    /** Lower case, with the common aliases mapped to the usual name. */
    public static String normalizeMimeType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        String lower = Ascii.toLowerCase(mimeType);
        switch (lower) {
            case "audio/x-flac":
                return "audio/flac";
            case "audio/mp3":
                return "audio/mpeg";
            case "audio/x-wav":
                return "audio/wav";
            default:
                return lower;
        }
    }

    /** Whether every sample of this format decodes on its own (as audio frames mostly do). */
    public static boolean allSamplesAreSyncSamples(String mimeType, String codecs) {
        if (mimeType == null) {
            return false;
        }
        switch (mimeType) {
            case "audio/mpeg":
            case "audio/mpeg-L1":
            case "audio/mpeg-L2":
            case "audio/raw":
            case "audio/g711-alaw":
            case "audio/g711-mlaw":
            case "audio/flac":
            case "audio/ac3":
            case "audio/eac3":
            case "audio/eac3-joc":
                return true;
            case "audio/mp4a-latm":
                // AAC frames stand alone, except xHE-AAC (object type 42).
                return codecs != null && codecs.startsWith("mp4a.40.") && !codecs.equals("mp4a.40.42");
            default:
                return false;
        }
    }
}

/*
 * Stand-in for media3's TrackGroup (androidx.media3.common.TrackGroup): tracks that carry the same
 * content, one of which plays at a time. Its type comes from the first format's MIME type.
 */
package androidx.media3.common;

public final class TrackGroup {
    /** Number of tracks. */
    public final int length;
    /** C.TRACK_TYPE_* of the tracks. */
    public final int type;
    private final Format[] formats;

    public TrackGroup(Format... formats) {
        this.formats = formats;
        this.length = formats.length;
        String mimeType = formats[0].sampleMimeType != null ? formats[0].sampleMimeType : formats[0].containerMimeType;
        if (mimeType == null) {
            type = C.TRACK_TYPE_UNKNOWN;
        } else if (mimeType.startsWith("audio/")) {
            type = C.TRACK_TYPE_AUDIO;
        } else if (mimeType.startsWith("video/")) {
            type = C.TRACK_TYPE_VIDEO;
        } else if (mimeType.startsWith("text/") || mimeType.equals("application/cea-608")) {
            type = C.TRACK_TYPE_TEXT;
        } else {
            type = C.TRACK_TYPE_UNKNOWN;
        }
    }

    public Format getFormat(int index) {
        return formats[index];
    }
}

/*
 * Stand-in for media3's SeekPoint (androidx.media3.extractor.SeekPoint): a time and the byte
 * position to read from for it.
 */
package androidx.media3.extractor;

public final class SeekPoint {
    /** Time of the point in microseconds. */
    public final long timeUs;
    /** Byte position to read from. */
    public final long position;

    public SeekPoint(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }
}

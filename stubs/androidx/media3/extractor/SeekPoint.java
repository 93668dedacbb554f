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

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SeekPoint && ((SeekPoint) obj).timeUs == timeUs && ((SeekPoint) obj).position == position;
    }

    @Override
    public int hashCode() {
        return 31 * Long.hashCode(timeUs) + Long.hashCode(position);
    }

    @Override
    public String toString() {
        return "[timeUs=" + timeUs + ", position=" + position + "]";
    }
}

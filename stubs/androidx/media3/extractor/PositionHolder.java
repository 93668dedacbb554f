/*
 * Stand-in for media3's PositionHolder (androidx.media3.extractor.PositionHolder): the byte
 * position an extractor asks its caller to read from next.
 */
package androidx.media3.extractor;

public final class PositionHolder {
    /** The byte position to move to. */
    public long position;
}

/*
 * Stand-in for media3's SeekMap (androidx.media3.extractor.SeekMap): maps times to byte positions.
 */
package androidx.media3.extractor;

public interface SeekMap {
    /** The one or two points around a time: first at or before it, second after it. */
    final class SeekPoints {
        public final SeekPoint first;
        public final SeekPoint second;

        public SeekPoints(SeekPoint point) {
            this(point, point);
        }

        public SeekPoints(SeekPoint first, SeekPoint second) {
            this.first = first;
            this.second = second;
        }
    }

    /** A seek map of a stream that can only be read from its start. */
    final class Unseekable implements SeekMap {
        private final long durationUs;

        public Unseekable(long durationUs) {
            this.durationUs = durationUs;
        }

        @Override
        public boolean isSeekable() {
            return false;
        }

        @Override
        public long getDurationUs() {
            return durationUs;
        }

        @Override
        public SeekPoints getSeekPoints(long timeUs) {
            return new SeekPoints(new SeekPoint(0, 0));
        }
    }

    boolean isSeekable();

    /** The duration in microseconds, or C.TIME_UNSET. */
    long getDurationUs();

    SeekPoints getSeekPoints(long timeUs);
}

/*
 * Stand-in for media3's Timeline: windows (playlist items) made of periods, answered by a subclass
 * from its own data. The window navigation follows the repeat mode (0 off, 1 one, 2 all); a
 * subclass with a shuffle order overrides it.
 */
package androidx.media3.common;

public abstract class Timeline {

    /** One playlist item: the periods it spans and its duration. */
    public static final class Window {
        /** Identifies the window. */
        public Object uid;
        /** Index of the window's first period. */
        public int firstPeriodIndex;
        /** Index of the window's last period. */
        public int lastPeriodIndex;
        /** Duration in microseconds, or C.TIME_UNSET (Long.MIN_VALUE + 1) when unknown. */
        public long durationUs = C.TIME_UNSET;
    }

    /** One media period: the window it belongs to and where it starts in it. */
    public static final class Period {
        /** Identifies the period. */
        public Object uid;
        /** Index of the window holding the period. */
        public int windowIndex;
        /** Where the period starts, in microseconds from the start of its window. */
        public long positionInWindowUs;
    }

    public abstract int getWindowCount();

    public abstract Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs);

    public abstract int getPeriodCount();

    public abstract Period getPeriod(int periodIndex, Period period, boolean setIds);

    /** Returns the index of the period with this uid, or -1 (C.INDEX_UNSET). */
    public abstract int getIndexOfPeriod(Object uid);

    public abstract Object getUidOfPeriod(int periodIndex);

    /** Fills period with the period of this uid, which the timeline must hold. */
    public Period getPeriodByUid(Object periodUid, Period period) {
        return getPeriod(getIndexOfPeriod(periodUid), period, true);
    }

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    public int getFirstWindowIndex(boolean shuffleModeEnabled) {
        return isEmpty() ? -1 : 0;
    }

    public int getLastWindowIndex(boolean shuffleModeEnabled) {
        return isEmpty() ? -1 : getWindowCount() - 1;
    }

    public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        if (repeatMode == 1) {
            return windowIndex;
        }
        if (windowIndex == getLastWindowIndex(shuffleModeEnabled)) {
            return repeatMode == 2 ? getFirstWindowIndex(shuffleModeEnabled) : -1;
        }
        return windowIndex + 1;
    }

    public int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        if (repeatMode == 1) {
            return windowIndex;
        }
        if (windowIndex == getFirstWindowIndex(shuffleModeEnabled)) {
            return repeatMode == 2 ? getLastWindowIndex(shuffleModeEnabled) : -1;
        }
        return windowIndex - 1;
    }
}

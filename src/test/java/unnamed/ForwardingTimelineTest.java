/*
 * A ForwardingTimeline answers with the wrapped timeline's structure, navigation included, while a
 * subclass may change single windows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import androidx.media3.common.Timeline;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForwardingTimelineTest {

    /** Three windows of one period each, played in reverse order when shuffled. */
    private static final class ThreeItems extends Timeline {
        /**
         * One period per window with matching indexes, so window i covers period i and period i
         * points back to window i.
         */
        @Override public int getWindowCount() { return 3; }
        @Override public int getPeriodCount() { return 3; }
        /**
         * Period uids are their Integer indexes; any uid that is not an Integer maps to -1,
         * meaning not found.
         */
        @Override public int getIndexOfPeriod(Object uid) { return uid instanceof Integer ? (Integer) uid : -1; }
        @Override public Object getUidOfPeriod(int periodIndex) { return periodIndex; }

        @Override
        public Window getWindow(int windowIndex, Window window, long projectionUs) {
            window.uid = "w" + windowIndex;
            window.firstPeriodIndex = window.lastPeriodIndex = windowIndex;
            // Window i lasts i + 1 seconds, so window 1 is 2_000_000 µs long before the subclass
            // in the test overwrites it.
            window.durationUs = 1_000_000L * (windowIndex + 1);
            return window;
        }

        @Override
        public Period getPeriod(int periodIndex, Period period, boolean setIds) {
            period.uid = periodIndex;
            period.windowIndex = periodIndex;
            return period;
        }

        @Override
        public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffle) {
            // With shuffle the order runs backward, 2 then 1 then 0, and ends with -1 after window
            // 0; without shuffle it falls back to Timeline's default order for the repeat mode.
            return shuffle ? (windowIndex == 0 ? -1 : windowIndex - 1) : super.getNextWindowIndex(windowIndex, repeatMode, false);
        }
    }

    @Test
    public void forwardsStructureAndNavigationAndLetsSubclassChangeWindows() {
        ForwardingTimeline unknownDurations = new ForwardingTimeline(new ThreeItems()) {
            @Override
            public Timeline.Window getWindow(int i, Timeline.Window window, long j) {
                super.getWindow(i, window, j).durationUs = -9223372036854775807L;
                return window;
            }
        };
        assertEquals(3, unknownDurations.getWindowCount());
        assertEquals(2, unknownDurations.getIndexOfPeriod(2));
        assertEquals(1, unknownDurations.getPeriod(1, new Timeline.Period(), true).windowIndex);
        // From window 2 with shuffle, the answer 1 can only come from ThreeItems' own override,
        // which shows navigation is passed through to the wrapped timeline.
        assertEquals(1, unknownDurations.getNextWindowIndex(2, 0, true));
        // Without shuffle and with repeat mode 0, the last window 2 has no next window, so the
        // result is -1.
        assertEquals(-1, unknownDurations.getNextWindowIndex(2, 0, false));
        // Repeat mode 2 wraps around, so the window after the last one, 2, is window 0.
        assertEquals(0, unknownDurations.getNextWindowIndex(2, 2, false));
        // ThreeItems does not override the previous-window lookup, yet it still wraps from window
        // 0 back to 2 under repeat mode 2.
        assertEquals(2, unknownDurations.getPreviousWindowIndex(0, 2, false));

        Timeline.Window window = unknownDurations.getWindow(1, new Timeline.Window(), 0);
        assertEquals("w1", window.uid);
        // The uid "w1" comes from the wrapped window, while the duration is the value the subclass
        // wrote.
        assertEquals(-9223372036854775807L, window.durationUs);
    }
}

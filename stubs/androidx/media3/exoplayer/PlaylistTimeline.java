/*
 * Stand-in for media3's PlaylistTimeline (androidx.media3.exoplayer.PlaylistTimeline): the
 * timelines of the playlist's items one after another. Windows and periods keep their uids and
 * are numbered on from the previous items'.
 */
package androidx.media3.exoplayer;

import androidx.media3.common.Timeline;

import java.util.Arrays;
import java.util.List;

/**
 * Joins the playlist items' timelines end to end, shifting each child's window and period indexes
 * by the window and period counts of the items before it. Period uids stay the children's own in
 * this stub, both from getUidOfPeriod and in getIndexOfPeriod, unlike media3, which pairs each
 * period uid with its item's uid.
 */
public final class PlaylistTimeline extends Timeline {
    private final Timeline[] timelines;

    public PlaylistTimeline(Timeline... timelines) {
        this.timelines = timelines;
    }

    /** The items' own timelines, in playlist order. */
    public List<Timeline> getChildTimelines() {
        return Arrays.asList(timelines);
    }

    @Override
    public int getWindowCount() {
        int count = 0;
        for (Timeline timeline : timelines) {
            count += timeline.getWindowCount();
        }
        return count;
    }

    @Override
    public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
        int firstPeriod = 0;
        for (Timeline timeline : timelines) {
            if (windowIndex < timeline.getWindowCount()) {
                timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
                window.firstPeriodIndex += firstPeriod;
                window.lastPeriodIndex += firstPeriod;
                return window;
            }
            windowIndex -= timeline.getWindowCount();
            firstPeriod += timeline.getPeriodCount();
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getPeriodCount() {
        int count = 0;
        for (Timeline timeline : timelines) {
            count += timeline.getPeriodCount();
        }
        return count;
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        int firstWindow = 0;
        for (Timeline timeline : timelines) {
            if (periodIndex < timeline.getPeriodCount()) {
                timeline.getPeriod(periodIndex, period, setIds);
                period.windowIndex += firstWindow;
                return period;
            }
            periodIndex -= timeline.getPeriodCount();
            firstWindow += timeline.getWindowCount();
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        int firstPeriod = 0;
        for (Timeline timeline : timelines) {
            int index = timeline.getIndexOfPeriod(uid);
            if (index != -1) {
                return firstPeriod + index;
            }
            firstPeriod += timeline.getPeriodCount();
        }
        return -1;
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        for (Timeline timeline : timelines) {
            if (periodIndex < timeline.getPeriodCount()) {
                return timeline.getUidOfPeriod(periodIndex);
            }
            periodIndex -= timeline.getPeriodCount();
        }
        throw new IndexOutOfBoundsException();
    }
}

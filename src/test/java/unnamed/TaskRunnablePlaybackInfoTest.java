/*
 * TaskRunnable kind 9: the player applies the internal player's updates once every pending
 * operation is acknowledged, taking the items' timelines and moving to a reported discontinuity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.ExoPlayerImpl;
import androidx.media3.exoplayer.ExoPlayerImplInternal.PlaybackInfoUpdate;
import androidx.media3.exoplayer.PlaybackInfo;
import androidx.media3.exoplayer.PlaylistTimeline;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnablePlaybackInfoTest {
    /** One window of one period "p", which starts 1 s into its window. */
    private static final class OnePeriod extends Timeline {
        @Override
        public int getWindowCount() {
            return 1;
        }

        @Override
        public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
            window.uid = "w";
            return window;
        }

        @Override
        public int getPeriodCount() {
            return 1;
        }

        @Override
        public Period getPeriod(int periodIndex, Period period, boolean setIds) {
            period.uid = "p";
            period.positionInWindowUs = 1000000;
            return period;
        }

        @Override
        public int getIndexOfPeriod(Object uid) {
            return "p".equals(uid) ? 0 : -1;
        }

        @Override
        public Object getUidOfPeriod(int periodIndex) {
            return "p";
        }
    }

    @Test
    public void updateAppliesOnceAllOperationsAreAcknowledged() {
        ExoPlayerImpl player = (ExoPlayerImpl) new ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build();
        ExoPlayerImpl.MediaSourceHolderSnapshot item = new ExoPlayerImpl.MediaSourceHolderSnapshot("item", null);
        player.mediaSourceHolderSnapshots.add(item);
        player.pendingOperationAcks = 2;
        Timeline child = new OnePeriod();
        PlaybackInfo seeked = new PlaybackInfo(new PlaylistTimeline(child), new MediaPeriodId("p"), 0, 2000000);

        // The first update leaves one operation pending: only its discontinuity is kept.
        new TaskRunnable(9, player, new PlaybackInfoUpdate(seeked, 1, true, 2)).run();
        assertNull(item.timeline);
        assertEquals(0, player.getCurrentPosition());

        PlaybackInfoUpdate last = new PlaybackInfoUpdate(seeked, 1, false, 0);
        new TaskRunnable(9, player, last).run();
        assertSame(child, item.timeline);
        assertSame(seeked, player.playbackInfo);
        assertFalse(player.pendingDiscontinuity);
        assertEquals(2, player.pendingDiscontinuityReason);
        // 2 s into the period plus the period's 1 s offset in its window.
        assertEquals(3000, player.getCurrentPosition());
    }
}

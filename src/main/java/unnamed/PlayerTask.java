/*
 * Runs one fixed action against the shared PlayerActivity, chosen by actionId when the task runs.
 * Ids 0 to 14 cover UI work: redrawing rows and lists, hiding panels, fading in the spinner,
 * placing the thumbnail box and playing a channel. Id 4 also turns typed digits into a channel
 * number. Any other id trims the player's playlist: the items before the current one are removed
 * through the player's removeMediaItems.
 * Every case reads and writes the activity's fields directly, so state left by one task is seen by
 * the next.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenrelin.nrplayer.PlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class PlayerTask
        implements Runnable {
    /**
     * Selects the branch in run; values 0 to 14 each have their own case and every other value,
     * negative ones included, falls into the playlist trim in default.
     */
    public final int actionId;
    public final PlayerActivity activity;

    public PlayerTask(int actionId, PlayerActivity activity) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.actionId;
        // Starts at -1 so that the second lookup in case 4 leaves -1 when no channel matches.
        int index = -1;
        BaseAdapter baseAdapter = null;
        Object localObject = null;
        PlayerActivity activity = this.activity;
        switch (i) {
            case 0:
                // Copies focusedChannelId into highlightedChannelId before redrawing that row, so the redraw and
                // later focus logic agree on the same index.
                activity.highlightedChannelId = activity.focusedChannelId;
                activity.updateChannelHighlight(activity.highlightedChannelId, true);
                break;
            case 1:
                activity.hidePanel();
                break;
            case 2:
                activity.openChannel(activity.currentIndex);
                break;
            case 3:
                activity.scheduleFocusUpdate();
                break;
            case 4:
                // Null when digitInput is not a number; digitInput is cleared at once, so the next
                // typed digits start fresh whether or not a channel is found.
                localObject = StringsKt.toIntOrNull(activity.digitInput);
                activity.digitInput = "";
                ArrayList currentChannels = activity.channels;
                Iterator iterator = currentChannels.iterator();
                i = 0;
                // First pass over channels: i counts positions and ends at the first visible
                // channel whose number matches, or -1 at the end; a null number never matches, so
                // it always ends at -1.
                while (true) {
                    if (!iterator.hasNext()) {
                        i = -1;
                        break;
                    }
                    Channel entry = (Channel) iterator.next();
                    if ((localObject != null) &&
                            (entry.number == ((Integer) localObject).intValue()) &&
                            (!entry.header)) {
                        break;
                    }
                    i++;
                }
                // not in the current list: look it up among all channels
                if (i < 0) {
                    if (localObject != null) {
                        // Second pass over the full list from getVisibleChannels; the hit index goes
                        // through index into i, and index keeps its initial -1 when nothing matches.
                        List allChannels = activity.getVisibleChannels();
                        iterator = allChannels.iterator();
                        i = 0;
                        for (; ; ) {
                            if (iterator.hasNext()) {
                                Channel entry = (Channel) iterator.next();
                                if ((entry.number == ((Integer) localObject).intValue()) &&
                                        (!entry.header)) {
                                    index = i;
                                    break;
                                }
                                i++;
                                continue;
                            }
                            i = index;
                            break;
                        }
                        if (i >= 0) {
                            // On a hit the group filter is reset to "*" and channels becomes a
                            // copy of the full list, so index i now points into the same list that
                            // openChannel uses.
                            activity.groupFilter = "*";
                            activity.channels = new ArrayList(allChannels);
                        }
                    } else {
                        i = -1;
                    }
                }
                // Example: typing 12 with channel 12 hidden from channels but at position 7 of
                // the full list switches to the full list and plays index 7; with no match
                // anywhere the toast is shown instead.
                if (i >= 0) {
                    activity.openChannel(i);
                } else {
                    // The default text has a %d placeholder, which is replaced with the parsed
                    // number, or with "null" when parsing failed, because String.valueOf is given
                    // the object.
                    String msg = activity.getStringOrDefault("noChannel", "Няма канал %d");
                    activity.showToast(StringsKt.replace(msg, "%d", String.valueOf(localObject), false));
                }
                break;
            case 5:
                ListView[] lists = {activity.lvG, activity.lvC, activity.lvE};
                // Lists with no adapter are skipped; the focus update is scheduled afterwards in
                // every case.
                for (ListView list : lists) {
                    if (list.getAdapter() != null) activity.updateListHighlight(list);
                }
                activity.scheduleFocusUpdate();
                break;
            case 6:
                activity.updateControls();
                break;
            case 7:
                activity.resetChannelView();
                break;
            case 8:
                // gestureActive is cleared together with hiding the info panel.
                activity.info.setVisibility(View.GONE);
                activity.gestureActive = false;
                break;
            case 9:
                activity.toastView.setVisibility(View.GONE);
                break;
            case 10:
                // Fades the spinner in from alpha 0 to 1 over 220 ms, only when spinnerFadeSource
                // gives true, on the first load and while the error box is not visible.
                if ((Boolean) activity.spinnerFadeSource.getValue()) {
                    if (activity.buffering) {
                        if (activity.errBox.getVisibility() != View.VISIBLE) {
                            activity.spin.setAlpha(0.0f);
                            activity.spin.setVisibility(View.VISIBLE);
                            activity.spin.animate().alpha(1.0f).setDuration(220L).start();
                        }
                    }
                }
                break;
            case 11:
                // place the thumbnail box over the progress position, or centred
                ViewParent parent = activity.thumbBox.getParent();
                // localObject is still null here, so a parent that is not a View skips the whole
                // placement.
                if ((parent instanceof View)) localObject = parent;
                if (localObject != null) {
                    int measuredWidth = activity.thumbBox.getWidth();
                    if (measuredWidth <= 0) measuredWidth = 0;
                    // Falls back to 230 dp while the box has not been measured yet.
                    int boxWidth = measuredWidth > 0 ? measuredWidth : activity.dp(230);
                    int targetLeft = (((View) localObject).getWidth() - boxWidth) / 2;
                    if ((activity.info.getVisibility() == View.VISIBLE) && (activity.infoBar.getVisibility() == View.VISIBLE) && (activity.infoBar.getWidth() > 0)) {
                        int panelX = activity.info.getLeft();
                        int fixedX = panelX + activity.infoBar.getLeft();
                        long barWidth = activity.infoBar.getWidth();
                        int progress = activity.infoBar.getProgress();
                        // Progress is taken as thousandths of the bar width. Example: panel left
                        // 20, bar left 30, width 800, progress 500, boxWidth 200 gives 50 + 400 - 100 =
                        // 350, which centres the box over the progress point.
                        targetLeft = fixedX + (int) (barWidth * progress / 1000L) - boxWidth / 2;
                    }


                    ViewGroup.LayoutParams layoutParams = activity.thumbBox.getLayoutParams();
                    // Requires the box to sit in a FrameLayout; any other LayoutParams type makes
                    // this cast throw.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
                    int minLeft = activity.dp(16);
                    // Keeps 16 dp on both sides; the max keeps the range non-empty when the box is
                    // wider than the parent, pinning it to 16 dp.
                    int maxLeft = Math.max(activity.dp(16), ((View) localObject).getWidth() - boxWidth - activity.dp(16));
                    lp.leftMargin = RangesKt.coerceIn(targetLeft, minLeft, maxLeft);

                    if ((activity.info.getVisibility() == View.VISIBLE) && (activity.info.getHeight() > 0)) {
                        // Distance from the parent's bottom up to the info panel's top, plus 10
                        // dp, so the box sits just above the visible panel.
                        int margin = ((View) localObject).getHeight() - activity.info.getTop() + activity.dp(10);
                        lp.bottomMargin = margin;
                    } else {
                        lp.bottomMargin = activity.dp(40);
                    }
                    activity.thumbBox.setLayoutParams(lp);
                }
                break;
            case 12:
                // Hides the controls only while playback is running; when paused they stay on
                // screen.
                if (activity.player.isPlaying())
                    activity.hideControls();
                break;
            case 13:
                ListAdapter adapter = activity.lvC.getAdapter();
                // Any adapter that is not a BaseAdapter is left without a refresh.
                if ((adapter instanceof BaseAdapter)) {
                    baseAdapter = (BaseAdapter) adapter;
                }
                if (baseAdapter != null)
                    baseAdapter.notifyDataSetChanged();
                break;
            case 14:
                activity.refreshInfo();
                break;
            default:
                // remove the playlist items before the current one, keeping the shuffle order in step
                index = activity.player.getCurrentMediaItemIndex();
                if (index > 0) {
                    // The player removes items 0 to index - 1 and updates its own state.
                    activity.player.removeMediaItems(0, index);
                }
                break;
        }
    }
}

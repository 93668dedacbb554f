/*
 * The actions and lazy values of PlayerActivity that need the activity, chosen by kind:
 * 0 and 1 the screen flags behind disableScaling and featureEnabled, 7 the layout of a control-row
 * button, 23 the gesture detector; 2 to 6 the hint-bar arrows that move between the side panel's
 * columns; 8 to 18 the buttons of the touch control row; 19 to 22 the buttons of the on-demand
 * bar.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenrelin.nrplayer.PlayerActivity;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ControlClickListener implements Function0<Object> {
    public final int kind;
    public final PlayerActivity activity;

    public ControlClickListener(int kind, PlayerActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        PlayerActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                // A tablet shows text at its given size: it is neither a TV nor a phone.
                return !activity.isTv() && smallestWidth() >= 600;
            case 1:
                // Phones get the compact layout: smaller text, logos and audio chips.
                return !activity.isTv() && smallestWidth() < 600;
            case 2:
                activity.showModeList();
                break;
            case 3:
                activity.openGroupChannels();
                break;
            case 4:
                activity.showGroupList();
                break;
            case 5:
                activity.showEpgList();
                break;
            case 6:
                activity.hideEpgList();
                break;
            case 7: {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = activity.dp(4);
                params.rightMargin = activity.dp(4);
                return params;
            }
            case 8:
                // Forward needs playback behind live and something to seek in, as with the keys.
                if ((activity.anchorTime > 0L || activity.archiveStart > 0L)
                        && (activity.hasArchive(current()) || activity.activeSchedule != null)) {
                    activity.setDiff(1, 0);
                } else {
                    activity.showInfo();
                }
                break;
            case 9:
                activity.openChannel(activity.currentIndex);
                break;
            case 10:
                activity.resetChannelView();
                break;
            case 11:
                activity.resetChannelView();
                activity.showGroupList();
                break;
            case 12:
                // The Dart side starts the screen again in the other mode.
                activity.action = "radio".equals(activity.mode) ? "live" : "radio";
                activity.finish();
                break;
            case 13:
                activity.buildMenu();
                break;
            case 14:
                activity.action = "settings";
                activity.finish();
                break;
            case 15:
                activity.advanceTrack(-1);
                break;
            case 16:
                activity.advanceTrack(1);
                break;
            case 17:
                if (activity.hasArchive(current()) || activity.activeSchedule != null) {
                    activity.setDiff(-1, 0);
                } else {
                    activity.showInfo();
                }
                break;
            case 18:
                activity.toggleLivePause();
                break;
            case 19:
                activity.seekBy(-10000L);
                activity.showControls(true);
                break;
            case 20:
                activity.togglePlayPause();
                activity.showControls(true);
                break;
            case 21:
                activity.seekBy(10000L);
                activity.showControls(true);
                break;
            case 22:
                activity.hideControls();
                activity.buildMenu();
                break;
            case 23:
                return new GestureDetector(activity, new PlayerGestureListener(activity));
        }
        return Unit.INSTANCE;
    }

    /** The channel playing now, or null. */
    private Channel current() {
        return CollectionsKt.getOrNull(activity.channels, activity.currentIndex);
    }

    private int smallestWidth() {
        return activity.getResources().getConfiguration().smallestScreenWidthDp;
    }
}

/*
 * Timed jobs of PlayerActivity, chosen by kind. Kind 0 hides the info overlay once it is built.
 * Kind 1 is the minute clock started with the screen: at each full minute it redraws the info
 * overlay and the channel rows while they show, so clocks and progress bars keep up. Kind 2
 * refreshes the on-demand bar every second while it shows.
 */
package unnamed;

import android.view.View;

import com.fenrelin.nrplayer.PlayerActivity;

public final class HideInfoTask implements Runnable {
    public final int kind;
    public final PlayerActivity activity;

    public HideInfoTask(int kind, PlayerActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        PlayerActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.hideInfo();
                break;
            case 1: {
                if (activity.info.getVisibility() == View.VISIBLE) {
                    activity.refreshInfo();
                }
                if (activity.panel.getVisibility() == View.VISIBLE) {
                    new PlayerTask(13, activity).run();
                }
                long now = System.currentTimeMillis();
                activity.mainHandler.postDelayed(this, 60000L - now % 60000L);
                break;
            }
            default:
                if (activity.vbar.getVisibility() == View.VISIBLE) {
                    activity.updateUi();
                    activity.mainHandler.postDelayed(this, 1000L);
                }
                break;
        }
    }
}

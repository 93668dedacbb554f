/*
 * Kind 0 answers a tap on the info overlay's tag: while an archive or time-shifted stream plays,
 * the tag offers "live now" and the tap goes back to the live channel.
 */
package unnamed;

import android.view.View;

import com.fenrelin.nrplayer.PlayerActivity;

public final class InfoClickListener implements View.OnClickListener {
    public final PlayerActivity activity;

    public InfoClickListener(int kind, PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity activity = this.activity;
        if (activity.activeSchedule != null || activity.anchorTime > 0L) {
            activity.openChannel(activity.currentIndex);
        }
    }
}

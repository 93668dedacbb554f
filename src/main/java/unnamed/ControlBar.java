/*
 * Adds the buttons of the on-demand bar to their row, each with a small gap on both sides.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrelin.nrplayer.PlayerActivity;

public final class ControlBar {
    public final LinearLayout row;
    public final PlayerActivity activity;

    public ControlBar(LinearLayout row, PlayerActivity activity) {
        this.row = row;
        this.activity = activity;
    }

    public final void add(TextView button) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = activity.dp(6);
        params.rightMargin = activity.dp(6);
        row.addView(button, params);
    }
}

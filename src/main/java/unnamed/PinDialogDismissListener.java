/*
 * When the PIN dialog closes, whether opened or cancelled, the side panel's auto-hide timer that
 * the dialog stopped runs again.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenrelin.nrplayer.PlayerActivity;

public final class PinDialogDismissListener implements DialogInterface.OnDismissListener {
    public final PlayerActivity activity;

    public PinDialogDismissListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.schedulePanelHide();
    }
}

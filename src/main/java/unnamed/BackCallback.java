/*
 * Kind 1 takes the system back gesture (API 33 and later) to PlayerActivity's own back handling,
 * which closes the top-most layer first.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import com.fenrelin.nrplayer.PlayerActivity;

public final class BackCallback implements OnBackInvokedCallback {
    public final PlayerActivity activity;

    public BackCallback(PlayerActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public final void onBackInvoked() {
        activity.handleBack();
    }
}

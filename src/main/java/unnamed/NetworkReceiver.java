/*
 * Kind 2 is the connectivity receiver that TaskRunnable kind 20 registers for a
 * NetworkTypeObserver: each broadcast hands a TaskRunnable of kind 21, which works out the new
 * network type, to the observer's background executor.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.media3.common.util.NetworkTypeObserver;

public final class NetworkReceiver extends BroadcastReceiver {
    /** The NetworkTypeObserver to update. */
    public final Object target;

    public NetworkReceiver(int kind, Object target) {
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ((NetworkTypeObserver) target).backgroundExecutor.execute(new TaskRunnable(21, this, context));
    }
}

/*
 * Broadcast receivers merged into one class, told apart by kind. Kind 2 is the connectivity
 * receiver that TaskRunnable kind 20 registers for a NetworkTypeObserver: each broadcast hands a
 * TaskRunnable of kind 21, which works out the new network type, to the observer's background
 * executor.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.media3.common.util.NetworkTypeObserver;

public final class NetworkReceiver extends BroadcastReceiver {
    /** Selects the receiver: 2 updates a NetworkTypeObserver. */
    public final int kind;
    /** The NetworkTypeObserver for kind 2. */
    public final Object target;

    public NetworkReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (kind == 2) {
            ((NetworkTypeObserver) target).backgroundExecutor.execute(new TaskRunnable(21, this, context));
        }
    }
}

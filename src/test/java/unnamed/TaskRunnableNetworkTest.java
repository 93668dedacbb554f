/*
 * TaskRunnable kinds 20 and 21: the connectivity receiver registered for a NetworkTypeObserver maps
 * each broadcast's active network to a network type code.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import androidx.media3.common.util.NetworkTypeObserver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Robolectric's shadows fake the active network and deliver the connectivity broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnableNetworkTest {
    /**
     * Sets the active network, sends the connectivity broadcast, runs the main looper so the
     * registered receiver handles it, then reads the observer's type.
     */
    private static int typeAfterBroadcast(Context context, NetworkTypeObserver observer, NetworkInfo info) {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Broadcasts are delivered on the main looper, so the observer is updated only after
        // idle().
        shadowOf(Looper.getMainLooper()).idle();
        return observer.getNetworkType();
    }

    private static NetworkInfo connected(int type, int subtype) {
        // The arguments are detailed state, network type, subtype, availability and state; every
        // network here is available and connected.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void connectivityBroadcastsUpdateNetworkType() {
        Context context = RuntimeEnvironment.getApplication();
        // Runnable::run runs the observer's work on the calling thread.
        NetworkTypeObserver observer = new NetworkTypeObserver(Runnable::run);
        // Kind 20 registers the connectivity receiver for the observer on this context.
        new TaskRunnable(20, observer, context).run();

        // The codes are media3's C.NETWORK_TYPE_* values: 1 offline, 2 Wi-Fi, 3 2G, 4 3G, 6
        // unknown cellular, 7 Ethernet.
        assertEquals(2, typeAfterBroadcast(context, observer, connected(ConnectivityManager.TYPE_WIFI, 0)));
        // Mobile UMTS is 3G, mobile GPRS is 2G; Ethernet and an unknown subtype have their own codes.
        assertEquals(4, typeAfterBroadcast(context, observer, connected(ConnectivityManager.TYPE_MOBILE, 3)));
        assertEquals(3, typeAfterBroadcast(context, observer, connected(ConnectivityManager.TYPE_MOBILE, 1)));
        assertEquals(7, typeAfterBroadcast(context, observer, connected(ConnectivityManager.TYPE_ETHERNET, 0)));
        // Subtype 99 matches no known mobile generation, so it becomes 6 and not one of 3, 4 or 5.
        assertEquals(6, typeAfterBroadcast(context, observer, connected(ConnectivityManager.TYPE_MOBILE, 99)));
        // No active network means offline.
        assertEquals(1, typeAfterBroadcast(context, observer, null));
    }
}

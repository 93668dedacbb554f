/*
 * Stand-in for media3's NetworkTypeObserver (androidx.media3.common.util.NetworkTypeObserver): keeps
 * the device's current network type (a C.NETWORK_TYPE_* code: 0 unknown, 1 offline, 2 Wi-Fi, 3 2G,
 * 4 3G, 5 4G, 6 other cellular, 7 Ethernet, 8 other, 9 5G SA, 10 5G NSA). Registering for
 * connectivity broadcasts and mapping them to a code are TaskRunnable kinds 20 and 21.
 */
package androidx.media3.common.util;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

import java.util.concurrent.Executor;

public final class NetworkTypeObserver {
    /** Runs the registration and the work each broadcast starts. */
    public final Executor backgroundExecutor;
    private int networkType;

    public NetworkTypeObserver(Executor backgroundExecutor) {
        this.backgroundExecutor = backgroundExecutor;
    }

    /** The latest network type code. */
    public synchronized int getNetworkType() {
        return networkType;
    }

    public synchronized void updateNetworkType(int networkType) {
        this.networkType = networkType;
    }

    /**
     * On API 31 and later, tells a 4G connection (code 5) from 5G NSA (code 10) by the display
     * info's override network type.
     */
    public static final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
        private final NetworkTypeObserver observer;

        public DisplayInfoCallback(NetworkTypeObserver observer) {
            this.observer = observer;
        }

        @Override
        public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
            int overrideType = telephonyDisplayInfo.getOverrideNetworkType();
            boolean is5gNsa = overrideType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                    || overrideType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED;
            observer.updateNetworkType(is5gNsa ? 10 : 5);
        }
    }
}

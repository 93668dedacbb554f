/*
 * TaskRunnable's background jobs that hand their result to another thread: the audio route change
 * (kinds 4 and 5) and the background state update (kind 6).
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioRouting;
import android.os.Handler;
import android.os.Looper;
import com.google.common.base.Function;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.AudioProfileBuilder;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableBackgroundTest {
    /** A track routed to one device. */
    private static final class Routing implements AudioRouting {
        final AudioDeviceInfo device;

        Routing(AudioDeviceInfo device) {
            this.device = device;
        }

        @Override
        public boolean setPreferredDevice(AudioDeviceInfo deviceInfo) {
            return false;
        }

        @Override
        public AudioDeviceInfo getPreferredDevice() {
            return null;
        }

        @Override
        public AudioDeviceInfo getRoutedDevice() {
            return device;
        }

        @Override
        public void addOnRoutingChangedListener(OnRoutingChangedListener listener, Handler handler) {
        }

        @Override
        public void removeOnRoutingChangedListener(OnRoutingChangedListener listener) {
        }
    }

    @Test
    public void routeChangePublishesCapabilitiesOnceForEachNewDevice() {
        AudioDeviceInfo device = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_HDMI)
                .setProfiles(List.of(AudioProfileBuilder.newBuilder().setFormat(AudioFormat.ENCODING_AC3).build())).build();
        Output output = new Output();
        output.routeState = new RouteState(RuntimeEnvironment.getApplication(), null);
        RoutingChangedListener key = new RoutingChangedListener(new Handler(Looper.getMainLooper()), (router) -> { }, new SourceHolder(output));

        new TaskRunnable(4, key, new Routing(device)).run();
        assertNull(output.routeState.device);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(device, output.routeState.device);
        assertEquals(List.of(AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_AC3), output.routeState.capabilities);

        // The same device again publishes nothing; without a router nothing is applied.
        output.routeState.capabilities = null;
        new TaskRunnable(5, key, device).run();
        assertNull(output.routeState.capabilities);
        key.router = null;
        new TaskRunnable(5, key, AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_USB_DEVICE).build()).run();
        assertSame(device, output.routeState.device);
    }

    @Test
    public void stateUpdateIsKeptAndPostedToForeground() {
        Reducer reducer = new Reducer(1, new HandlerWrapper(new Handler(Looper.getMainLooper())));
        Function<Object, Object> increment = value -> (Integer) value + 1;

        new TaskRunnable(6, reducer, increment).run();

        assertEquals(2, reducer.state);
        assertEquals(1, reducer.foregroundState);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, reducer.foregroundState);
    }
}

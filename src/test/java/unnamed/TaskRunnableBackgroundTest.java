/*
 * TaskRunnable's background jobs that hand their result to another thread: the audio route change
 * (kinds 4 and 5) and the background state update (kind 6); the audio manager fetch (kind 1), the
 * release followed by a job under the monitor's lock (kind 0, with kind 19's consumer as that job)
 * and the result handed on by the default kind.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioRouting;
import android.os.Handler;
import android.os.Looper;
import androidx.media3.common.audio.AudioManagerCompat;
import androidx.media3.common.util.ConditionVariable;
import com.google.common.base.Function;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.AudioProfileBuilder;

/**
 * Robolectric provides the main Looper, so work posted to it can be run on demand with idle().
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnableBackgroundTest {
    /** A track routed to one device. */
    private static final class Routing implements AudioRouting {
        /**
         * Routing has a fixed routed device; its listener methods do nothing because the test runs
         * the routing jobs directly.
         */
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
        // An HDMI device whose profile adds AC3, so the published capabilities contain more than
        // PCM.
        AudioDeviceInfo device = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_HDMI)
                .setProfiles(List.of(AudioProfileBuilder.newBuilder().setFormat(AudioFormat.ENCODING_AC3).build())).build();
        Output output = new Output();
        output.routeState = new RouteState(RuntimeEnvironment.getApplication(), null);
        // The listener posts to a main-looper Handler, its router lambda does nothing, and the
        // SourceHolder leads back to the output whose route state gets updated.
        RoutingChangedListener key = new RoutingChangedListener(new Handler(Looper.getMainLooper()), (router) -> { }, new SourceHolder(output));

        // Kind 4 reads the routed device from the AudioRouting and only posts the change, without
        // applying it.
        new TaskRunnable(4, key, new Routing(device)).run();
        // Still null because the posted work has not run yet.
        assertNull(output.routeState.device);
        // Running the main looper applies the posted route change.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(device, output.routeState.device);
        // PCM 16-bit comes first, followed by the AC3 encoding from the device profile.
        assertEquals(List.of(AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_AC3), output.routeState.capabilities);

        // The same device again publishes nothing; without a router nothing is applied.
        output.routeState.capabilities = null;
        // Kind 5 takes the device directly; it equals the current one, so nothing is published.
        new TaskRunnable(5, key, device).run();
        assertNull(output.routeState.capabilities);
        // With no router, a new USB device is not applied either, so the HDMI device stays.
        key.router = null;
        new TaskRunnable(5, key, AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_USB_DEVICE).build()).run();
        assertSame(device, output.routeState.device);
    }

    @Test
    public void stateUpdateIsKeptAndPostedToForeground() {
        // The reducer starts at state 1 and posts foreground updates through the main-looper
        // handler.
        Reducer reducer = new Reducer(1, new HandlerWrapper(new Handler(Looper.getMainLooper())));
        Function<Object, Object> increment = value -> (Integer) value + 1;

        // Kind 6 applies the function to the background state right away: 1 + 1 = 2.
        new TaskRunnable(6, reducer, increment).run();

        assertEquals(2, reducer.state);
        // The foreground copy keeps 1 until the posted update runs.
        assertEquals(1, reducer.foregroundState);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, reducer.foregroundState);
    }

    @Test
    public void audioManagerIsKeptBeforeTheGateOpens() {
        // A new ConditionVariable starts closed.
        ConditionVariable gate = new ConditionVariable();
        // Kind 1 stores the audio manager in AudioManagerCompat before opening the gate.
        new TaskRunnable(1, RuntimeEnvironment.getApplication(), gate).run();
        assertNotNull(AudioManagerCompat.audioManager);
        // open() returns false when the gate is already open, so false shows that the job opened
        // it.
        assertFalse(gate.open());
    }

    @Test
    public void releaseThenFollowUpJobUnderMonitorLock() {
        List<Object> steps = new ArrayList<>();
        Monitor monitor = new Monitor();
        SyncTask task = new SyncTask((Releasable) () -> steps.add("released"), monitor);
        // The follow-up job records whether the running thread holds the lock it is given.
        Consumer<Object> job = lock -> steps.add(Thread.holdsLock(lock));
        // The inner kind 19 runnable is kind 0's follow-up job; it hands monitor.lock to the
        // consumer.
        new TaskRunnable(0, task, new TaskRunnable(19, job, monitor.lock)).run();
        // "released" comes first, so the release happens before the follow-up job, and true shows
        // that job ran while holding the monitor's lock.
        assertEquals(List.of("released", true), steps);
    }

    @Test
    public void defaultKindHandsItemToHandler() {
        List<ResultItem> handled = new ArrayList<>();
        ResultItem item = new ResultItem();
        // Kind 99 takes the default branch, which gives the item to the ResultHandler; the cast
        // makes add serve as that handler.
        new TaskRunnable(99, (ResultHandler) handled::add, item).run();
        assertEquals(List.of(item), handled);
    }
}

/*
 * SurfaceCallback kind 0, as a FlutterSurfaceView registers it on its holder: the renderer is
 * connected, resized and stopped with the surface, and left alone while the view is paused.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Surface;
import android.view.SurfaceHolder;
import io.flutter.embedding.android.FlutterSurfaceView;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric's shadow of the SurfaceView exposes the fake holder that the view registered its
 * callback on.
 */
@RunWith(RobolectricTestRunner.class)
public class SurfaceCallbackTest {
    @Test
    public void surfaceEventsReachTheRendererUnlessPaused() {
        List<String> calls = new ArrayList<>();
        FlutterSurfaceView view = new FlutterSurfaceView(RuntimeEnvironment.getApplication());
        // The renderer subclass records start and stop itself, while the size is recorded on the
        // FlutterJNI subclass, so the test shows the renderer passes the new size on to
        // FlutterJNI.
        view.flutterRenderer = new FlutterRenderer(new FlutterJNI() {
            @Override
            public void onSurfaceChanged(int width, int height) {
                calls.add("size " + width + "x" + height);
            }
        }) {
            @Override
            public void startRenderingToSurface(Surface surface) {
                calls.add("start");
            }

            @Override
            public void stopRenderingToSurface() {
                calls.add("stop");
            }
        };
        SurfaceHolder holder = view.getHolder();
        // Takes the first callback registered on the fake holder, which the view added when it was
        // constructed.
        SurfaceHolder.Callback callback = shadowOf(view).getFakeSurfaceHolder().getCallbacks().iterator().next();

        // surfaceCreated marks the surface available and starts the renderer on it.
        callback.surfaceCreated(holder);
        assertTrue(view.isSurfaceAvailableForRendering);
        // 640 and 360 reach FlutterJNI as width and height.
        callback.surfaceChanged(holder, 0, 640, 360);
        callback.surfaceDestroyed(holder);
        // Destroying the surface clears the flag and stops the renderer.
        assertFalse(view.isSurfaceAvailableForRendering);
        // The recorded order shows that each callback reaches the renderer in the order it fired.
        assertEquals(List.of("start", "size 640x360", "stop"), calls);

        // With the view paused, the same callbacks are expected not to touch the renderer.
        view.isPaused = true;
        callback.surfaceCreated(holder);
        callback.surfaceChanged(holder, 0, 320, 180);
        // Availability is still tracked while paused; only the calls to the renderer are skipped.
        assertTrue(view.isSurfaceAvailableForRendering);
        // Still three calls, so neither a start nor a 320x180 resize was sent.
        assertEquals(3, calls.size());
    }
}

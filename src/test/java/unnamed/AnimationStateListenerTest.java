/*
 * The hide animations of the control bars keep the layout manager's UX state in step: hiding while
 * they run, then only the progress bar (main bar hidden) or nothing, and all bars shown again when
 * that was asked for meanwhile.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerControlViewLayoutManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationStateListenerTest {

    @Test
    public void hideAnimationsSetUxStatesAndShowBarsWhenAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerControlView view = new PlayerControlView(activity);
        activity.setContentView(view);
        PlayerControlViewLayoutManager manager = new PlayerControlViewLayoutManager(view);
        ValueAnimator animator = new ValueAnimator();

        AnimationStateListener hideMainBar = new AnimationStateListener(manager, view, 0);
        hideMainBar.onAnimationStart(animator);
        assertEquals(3, manager.uxState);
        hideMainBar.onAnimationEnd(animator);
        assertEquals(1, manager.uxState);

        AnimationStateListener hideAll = new AnimationStateListener(manager, view, 2);
        hideAll.onAnimationStart(animator);
        hideAll.onAnimationEnd(animator);
        assertEquals(2, manager.uxState);
        assertEquals(View.GONE, view.getVisibility());

        manager.needToShowBars = true;
        new AnimationStateListener(manager, view, 1).onAnimationEnd(animator);
        assertEquals(2, manager.uxState);
        assertFalse(manager.needToShowBars);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, manager.uxState);
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}

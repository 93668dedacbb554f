/*
 * Mirrors an animator's lifecycle into a PlayerControlViewLayoutManager UX state and runs a
 * deferred end action. Every mode sets state 3 when the animation starts. At the end, mode 0 sets state 1 and
 * the other modes set state 2. If the controller then has a pending end action, it is posted
 * through the stored view and the flag is cleared.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerControlViewLayoutManager;

public final class AnimationStateListener extends AnimatorListenerAdapter {
    public final int mode;
    public final PlayerControlViewLayoutManager controller;
    public final PlayerControlView view;

    public AnimationStateListener(PlayerControlViewLayoutManager controller, PlayerControlView view, int mode) {
        super();
        this.mode = mode;
        this.controller = controller;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0: {
                final PlayerControlViewLayoutManager layoutManager = this.controller;
                layoutManager.setUxState(1);
                // Clearing needToShowBars after posting means a later end callback does not post
                // showAllBarsRunnable again until the flag is set anew.
                if (layoutManager.needToShowBars) {
                    this.view.post(layoutManager.showAllBarsRunnable);
                    layoutManager.needToShowBars = false;
                }
                return;
            }
            case 1: {
                final PlayerControlViewLayoutManager layoutManager = this.controller;
                layoutManager.setUxState(2);
                if (layoutManager.needToShowBars) {
                    this.view.post(layoutManager.showAllBarsRunnable);
                    layoutManager.needToShowBars = false;
                }
                return;
            }
            default: {
                final PlayerControlViewLayoutManager layoutManager = this.controller;
                layoutManager.setUxState(2);
                if (layoutManager.needToShowBars) {
                    this.view.post(layoutManager.showAllBarsRunnable);
                    layoutManager.needToShowBars = false;
                }
                return;
            }
        }
    }

    /**
     * The start state does not depend on mode; all three branches set state 3.
     */
    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                this.controller.setUxState(3);
                return;
            case 1:
                this.controller.setUxState(3);
                return;
            default:
                this.controller.setUxState(3);
                return;
        }
    }
}

/*
 * Mirrors an animator's lifecycle into an AnimationController state and runs a deferred end
 * action. Every mode sets state 3 when the animation starts. At the end, mode 0 sets state 1 and
 * the other modes set state 2. If the controller then has a pending end action, it is posted
 * through the stored view and the flag is cleared.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationStateListener extends AnimatorListenerAdapter {
    public final int mode;
    public final AnimationController controller;
    public final ChoiceDialogHelper view;

    public AnimationStateListener(AnimationController controller, ChoiceDialogHelper view, int mode) {
        super();
        this.mode = mode;
        this.controller = controller;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0: {
                final AnimationController animationController = this.controller;
                animationController.setState(1);
                // Clearing hasPendingEnd after posting means a later end callback does not post
                // endAction again until the flag is set anew.
                if (animationController.hasPendingEnd) {
                    this.view.post(animationController.endAction);
                    animationController.hasPendingEnd = false;
                }
                return;
            }
            case 1: {
                final AnimationController animationController2 = this.controller;
                animationController2.setState(2);
                if (animationController2.hasPendingEnd) {
                    this.view.post(animationController2.endAction);
                    animationController2.hasPendingEnd = false;
                }
                return;
            }
            default: {
                final AnimationController animationController3 = this.controller;
                animationController3.setState(2);
                if (animationController3.hasPendingEnd) {
                    this.view.post(animationController3.endAction);
                    animationController3.hasPendingEnd = false;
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
                this.controller.setState(3);
                return;
            case 1:
                this.controller.setState(3);
                return;
            default:
                this.controller.setState(3);
                return;
        }
    }
}

/*
 * Stand-in for media3's PlayerControlViewLayoutManager: the UX state of the control bars (0 all
 * visible, 1 only the progress bar, 2 none, 3 hiding) and the deferred showing of all bars. The
 * control view is gone while no bar is visible.
 */
package androidx.media3.ui;

import android.view.View;

public final class PlayerControlViewLayoutManager {
    /** The current UX state. */
    public int uxState;
    /** Whether all bars are to be shown once the running hide animation ends. */
    public boolean needToShowBars;
    /** Shows all bars. */
    public final Runnable showAllBarsRunnable;
    private final PlayerControlView playerControlView;

    public PlayerControlViewLayoutManager(PlayerControlView playerControlView) {
        this.playerControlView = playerControlView;
        this.showAllBarsRunnable = () -> setUxState(0);
    }

    public void setUxState(int uxState) {
        this.uxState = uxState;
        playerControlView.setVisibility(uxState == 2 ? View.GONE : View.VISIBLE);
    }
}

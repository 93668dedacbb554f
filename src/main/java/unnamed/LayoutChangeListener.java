/*
 * Follows size changes of a layout. Kind 0 watches the spinner's frame and keeps the ring's
 * thickness at a twelfth of the frame's smaller side.
 */
package unnamed;

import android.view.View;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final View target;

    public LayoutChangeListener(int kind, View target) {
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        int width = right - left;
        int height = bottom - top;
        if (width == oldRight - oldLeft && height == oldBottom - oldTop) {
            return;
        }
        SpinnerView spinner = (SpinnerView) this.target;
        spinner.ringWidth = Math.max(1, Math.min(width, height) / 12f);
        spinner.invalidate();
    }
}

/*
 * Stands in for androidx.core's WindowInsetsControllerCompat, for hiding the system bars and
 * choosing how they come back. Impl is the common type; Impl30 works through the platform's
 * WindowInsetsController (API 30 and later), Impl20 and Impl26 through the decor view's system UI
 * visibility flags.
 */
package androidx.core.view;

import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public final class WindowInsetsControllerCompat {
    /** Hidden bars show for a while after a swipe from the edge, then hide again. */
    public static final int BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE = 2;
    static final int BEHAVIOR_DEFAULT = 1;

    private WindowInsetsControllerCompat() {
    }

    /** The controller of one window. */
    public abstract static class Impl {
        /** Hides the bars of the given WindowInsetsCompat.Type mask. */
        public abstract void hide(int types);

        /** Sets how hidden system bars come back. */
        public abstract void setSystemBarsBehavior(int behavior);
    }

    /** Below API 26: system UI visibility flags of the decor view. */
    public static class Impl20 extends Impl {
        protected final Window window;

        public Impl20(Window window, SoftwareKeyboardControllerCompat keyboard) {
            this.window = window;
        }

        @Override
        public void hide(int types) {
            if ((types & WindowInsetsCompat.Type.STATUS_BARS) != 0) {
                setSystemUiFlag(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
            if ((types & WindowInsetsCompat.Type.NAVIGATION_BARS) != 0) {
                setSystemUiFlag(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }

        @Override
        public void setSystemBarsBehavior(int behavior) {
            unsetSystemUiFlag(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            if (behavior == BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE) {
                setSystemUiFlag(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else if (behavior == BEHAVIOR_DEFAULT) {
                setSystemUiFlag(View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        }

        protected void setSystemUiFlag(int flag) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flag);
        }

        protected void unsetSystemUiFlag(int flag) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flag);
        }
    }

    /** API 26 to 29: as Impl20. */
    public static class Impl26 extends Impl20 {
        public Impl26(Window window, SoftwareKeyboardControllerCompat keyboard) {
            super(window, keyboard);
        }
    }

    /** API 30 and later: the platform's WindowInsetsController. */
    public static class Impl30 extends Impl {
        protected final Window window;

        public Impl30(Window window, SoftwareKeyboardControllerCompat keyboard) {
            this.window = window;
        }

        @Override
        public void hide(int types) {
            int platformTypes = 0;
            if ((types & WindowInsetsCompat.Type.STATUS_BARS) != 0) {
                platformTypes |= WindowInsets.Type.statusBars();
            }
            if ((types & WindowInsetsCompat.Type.NAVIGATION_BARS) != 0) {
                platformTypes |= WindowInsets.Type.navigationBars();
            }
            if ((types & WindowInsetsCompat.Type.CAPTION_BAR) != 0) {
                platformTypes |= WindowInsets.Type.captionBar();
            }
            window.getInsetsController().hide(platformTypes);
        }

        @Override
        public void setSystemBarsBehavior(int behavior) {
            // the compat behaviours have the platform's values
            WindowInsetsController controller = window.getInsetsController();
            controller.setSystemBarsBehavior(behavior);
        }
    }
}

/*
 * Stands in for the wakelock_plus Flutter plugin's Wakelock: whether the screen is to be kept on,
 * and the activity whose window carries FLAG_KEEP_SCREEN_ON while it is.
 */
package dev.fluttercommunity.plus.wakelock;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public final class Wakelock {
    /** True while Dart asks for the screen to stay on. */
    public boolean enabled;
    /** The attached activity, or null. */
    public Activity activity;

    /** Records enable and puts the flag on the activity's window, or takes it off. */
    public void toggle(boolean enable) {
        enabled = enable;
        Window window = activity != null ? activity.getWindow() : null;
        if (window == null) {
            return;
        }
        if (enable) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}

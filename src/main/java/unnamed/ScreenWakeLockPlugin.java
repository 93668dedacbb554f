/*
 * Keeps a window's screen-on flag in step with a Wakelock state. Attaching to the engine registers
 * this object through WakelockPlusApi.setUp and creates the Wakelock; detaching unregisters it and
 * drops the Wakelock. onAttachedToActivity stores the bound activity in the Wakelock and adds flag
 * 128 when it is enabled, onDetachedFromActivity clears that reference, and the config-change
 * variants reuse those two. Dart's toggle and isEnabled calls reach the Wakelock.
 */
package unnamed;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import dev.fluttercommunity.plus.wakelock.Wakelock;
import dev.fluttercommunity.plus.wakelock.WakelockPlusApi;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;

public final class ScreenWakeLockPlugin implements FlutterPlugin, WakelockPlusApi, ActivityAware {
    public Wakelock wakeLock;

    @Override
    public final void toggle(boolean enable) {
        wakeLock.toggle(enable);
    }

    @Override
    public final boolean isEnabled() {
        return wakeLock.enabled;
    }

    @Override
    public final void onDetachedFromActivity() {
        Wakelock wakeLock = this.wakeLock;
        if (wakeLock != null) {
            wakeLock.activity = null;
        }
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        Wakelock wakeLock = this.wakeLock;
        if (wakeLock != null) {
            Activity activity = binding.getActivity();
            wakeLock.activity = activity;
            if (wakeLock.enabled) {
                Window window = activity.getWindow();
                if (window != null) {
                    if (wakeLock.enabled) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        return;
                    }
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        BinaryMessenger messenger = binding.getBinaryMessenger();
        WakelockPlusApi.setUp(messenger, this);
        wakeLock = new Wakelock();
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        BinaryMessenger messenger = binding.getBinaryMessenger();
        WakelockPlusApi.setUp(messenger, null);
        wakeLock = null;
    }
}

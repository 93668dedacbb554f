/*
 * Stands in for Flutter's io.flutter.plugin.platform.PlatformViewsController: it keeps the
 * platform views by id, the channel that tells Dart about them, the text input plugin and the
 * attached accessibility bridge.
 */
package io.flutter.plugin.platform;

import android.util.SparseArray;
import android.view.View;

import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel;
import io.flutter.plugin.editing.TextInputPlugin;
import io.flutter.view.AccessibilityBridge;

import unnamed.PlatformViewHost;

public class PlatformViewsController implements PlatformViewHost {
    /** The channel to Dart, or null. */
    public PlatformViewsChannel platformViewsChannel;
    /** The text input plugin, or null. */
    public TextInputPlugin textInputPlugin;
    /** The attached bridge, or null. */
    public AccessibilityBridge accessibilityBridge;
    /** The platform views by id. */
    public final SparseArray<View> views = new SparseArray<>();

    public PlatformViewsController(PlatformViewsChannel platformViewsChannel, TextInputPlugin textInputPlugin) {
        this.platformViewsChannel = platformViewsChannel;
        this.textInputPlugin = textInputPlugin;
    }

    @Override
    public void attach(AccessibilityBridge bridge) {
        accessibilityBridge = bridge;
    }

    @Override
    public boolean isViewAvailable(int id) {
        return views.get(id) != null;
    }

    @Override
    public View getViewById(int id) {
        return views.get(id);
    }

    @Override
    public void detach() {
        accessibilityBridge = null;
    }
}

/*
 * Stands in for Flutter's io.flutter.plugin.platform.PlatformViewsController: the channel that
 * tells Dart about platform views and the text input plugin. It is a PlatformViewHost because
 * FocusChangeListener holds it as one; nothing here calls those members, and it keeps no views and
 * no accessibility bridge.
 */
package io.flutter.plugin.platform;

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

    public PlatformViewsController(PlatformViewsChannel platformViewsChannel, TextInputPlugin textInputPlugin) {
        this.platformViewsChannel = platformViewsChannel;
        this.textInputPlugin = textInputPlugin;
    }

    @Override
    public void attach(AccessibilityBridge bridge) {
    }

    @Override
    public boolean isViewAvailable(int id) {
        return false;
    }

    @Override
    public View getViewById(int id) {
        return null;
    }

    @Override
    public void detach() {
    }
}

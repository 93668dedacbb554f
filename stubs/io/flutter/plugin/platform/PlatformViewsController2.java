/*
 * Stands in for Flutter's io.flutter.plugin.platform.PlatformViewsController2, the controller of
 * the newer platform-view path; here it offers the same as PlatformViewsController.
 */
package io.flutter.plugin.platform;

import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel;
import io.flutter.plugin.editing.TextInputPlugin;

public class PlatformViewsController2 extends PlatformViewsController {

    public PlatformViewsController2(PlatformViewsChannel platformViewsChannel, TextInputPlugin textInputPlugin) {
        super(platformViewsChannel, textInputPlugin);
    }
}

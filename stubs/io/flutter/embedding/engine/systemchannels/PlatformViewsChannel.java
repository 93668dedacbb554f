/*
 * Stands in for Flutter's io.flutter.embedding.engine.systemchannels.PlatformViewsChannel: the
 * "flutter/platform_views" method channel, on which the platform tells Dart about its views.
 */
package io.flutter.embedding.engine.systemchannels;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public final class PlatformViewsChannel {
    /** The channel to Dart. */
    public final MethodChannel channel;

    public PlatformViewsChannel(BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, "flutter/platform_views");
    }

    /** What Dart asked for when it created a platform view. */
    public static final class PlatformViewCreationRequest {
        /** The view's id. */
        public final int viewId;

        public PlatformViewCreationRequest(int viewId) {
            this.viewId = viewId;
        }
    }
}

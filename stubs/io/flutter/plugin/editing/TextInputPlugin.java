/*
 * Stands in for Flutter's io.flutter.plugin.editing.TextInputPlugin, as far as platform views use
 * it: the id of the platform view that text input is routed to.
 */
package io.flutter.plugin.editing;

public final class TextInputPlugin {
    /** The platform view that receives text input, or -1 when text input goes to Flutter. */
    public int platformViewClient = -1;

    /** Hands text input back to Flutter if it was routed to the platform view id. */
    public void clearPlatformViewClient(int id) {
        if (platformViewClient == id) {
            platformViewClient = -1;
        }
    }
}

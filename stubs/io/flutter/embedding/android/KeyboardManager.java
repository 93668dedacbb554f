/*
 * Stands in for Flutter's io.flutter.embedding.android.KeyboardManager; the code here uses only the
 * callback through which a key responder learns whether the framework handled a key event.
 */
package io.flutter.embedding.android;

public final class KeyboardManager {

    /** Passes key events to the framework. */
    public interface Responder {

        /** Told whether the framework handled the event. */
        interface OnKeyEventHandledCallback {
            void onKeyEventHandled(boolean canHandleEvent);
        }
    }
}

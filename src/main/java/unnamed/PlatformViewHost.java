/*
 * Contract for attaching a bridge and looking up views by id.
 */
package unnamed;

import android.view.View;

import io.flutter.view.AccessibilityBridge;

public interface PlatformViewHost {
    void attach(AccessibilityBridge bridge);
    boolean isViewAvailable(int id);
    View getViewById(int id);
    void detach();
}

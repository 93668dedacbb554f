/*
 * Stands in for the Flutter accessibility bridge's role configurator base: fills an
 * AccessibilityNodeInfo for one semantics role.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public abstract class NodeInfoDelegate {

    /** code is the constant the configurator was made with; nothing here reads it. */
    protected NodeInfoDelegate(int code) {
    }

    /** Fills info for the semantics node state. */
    public abstract void populateNodeInfo(AccessibilityNodeInfo info, SliderState state);
}

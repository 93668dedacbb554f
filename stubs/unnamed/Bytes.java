/*
 * Stands in for the Flutter accessibility bridge's role configurator base (R8 merged it with
 * another class, hence the name): fills an AccessibilityNodeInfo for one semantics role.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public abstract class Bytes {

    /** code is the constant the configurator was made with; nothing here reads it. */
    protected Bytes(int code) {
    }

    /** Fills info for the semantics node state. */
    public abstract void populateNodeInfo(AccessibilityNodeInfo info, SliderState state);
}

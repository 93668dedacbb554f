/*
 * Stands in for the Flutter accessibility bridge's role configurator base (R8 merged it with
 * another class, hence the name): fills an AccessibilityNodeInfo for one semantics role.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public abstract class Bytes {
    /** The constant the configurator was made with. */
    public final int code;

    protected Bytes(int code) {
        this.code = code;
    }

    /** Fills info for the semantics node state. */
    public abstract void populateNodeInfo(AccessibilityNodeInfo info, SliderState state);
}

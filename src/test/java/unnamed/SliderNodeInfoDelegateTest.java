/*
 * A slider's accessibility node: a SeekBar with set-progress, its percent value mapped into range.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies AccessibilityNodeInfo, including its action list and range info.
 */
@RunWith(RobolectricTestRunner.class)
public class SliderNodeInfoDelegateTest {

    @Test
    public void sliderNodeInfo() {
        SliderState state = new SliderState();
        state.rangeValue = "50%";
        state.rangeMin = "0";
        state.rangeMax = "200";
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();

        // The delegate fills the freshly obtained node from the state's strings.
        new SliderNodeInfoDelegate(3).populateNodeInfo(info, state);

        // The SeekBar class name makes accessibility services present the node as a slider.
        assertEquals("android.widget.SeekBar", info.getClassName());
        // ACTION_SET_PROGRESS lets a service set the value directly.
        assertTrue(info.getActionList().contains(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS));
        assertEquals(100f, info.getRangeInfo().getCurrent(), 0f);
        assertEquals(200f, info.getRangeInfo().getMax(), 0f);
    }
}

/*
 * Fills an AccessibilityNodeInfo for a custom control from a SliderState, and the variant passed
 * to the constructor chooses the behaviour. Variants 0 and 1 report a Spinner that can open a
 * popup, variant 2 reports a ProgressBar, and every other value reports a SeekBar that also
 * accepts ACTION_SET_PROGRESS. For the last two, the string fields rangeValue, rangeMin and
 * rangeMax are parsed into a range. No range is set when rangeValue is null, and an unparseable
 * value falls back to an all-zero range.
 */
package unnamed;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

public final class SliderNodeInfoDelegate extends NodeInfoDelegate {
    public final int variant;

    /**
     * variant is fixed at construction and read on every populateNodeInfo call; the constant
     * handed to the superclass does not depend on it.
     */
    public SliderNodeInfoDelegate(int variant) {
        super(19);
        this.variant = variant;
    }

    @Override
    public final void populateNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo, SliderState sliderState) {
        float minValue;
        float maxValue;
        switch (this.variant) {
            case 0:
                accessibilityNodeInfo.setClassName("android.widget.Spinner");
                accessibilityNodeInfo.setCanOpenPopup(true);
                return;
            case 1:
                accessibilityNodeInfo.setClassName("android.widget.Spinner");
                accessibilityNodeInfo.setCanOpenPopup(true);
                return;
            case 2:
                accessibilityNodeInfo.setClassName("android.widget.ProgressBar");
                String value = sliderState.rangeValue;
                // Without a current value the node stays a plain ProgressBar with no RangeInfo,
                // even when both bounds are present.
                if (value != null) {
                    String minText = sliderState.rangeMin;
                    if (minText != null) {
                        // A missing or unparseable bound widens to an infinite one, so min "abc"
                        // with max "10" gives the range -Infinity..10.
                        try {
                            minValue = Float.parseFloat(minText);
                        } catch (NumberFormatException unused) {
                            minValue = Float.NEGATIVE_INFINITY;
                        }
                    } else {
                        minValue = Float.NEGATIVE_INFINITY;
                    }
                    String maxText = sliderState.rangeMax;
                    if (maxText != null) {
                        try {
                            maxValue = Float.parseFloat(maxText);
                        } catch (NumberFormatException unused2) {
                            maxValue = Float.POSITIVE_INFINITY;
                        }
                    } else {
                        maxValue = Float.POSITIVE_INFINITY;
                    }
                    try {
                        // Unlike the SeekBar branch, this branch does not strip a trailing percent
                        // sign, so a value such as "40%" throws here and takes the fallback below.
                        float current = Float.parseFloat(value);
                        accessibilityNodeInfo.setRangeInfo(AccessibilityNodeInfo.RangeInfo.obtain(AccessibilityNodeInfo.RangeInfo.RANGE_TYPE_FLOAT, minValue, maxValue, current));
                    } catch (NumberFormatException unused3) {
                        // The fallback reports zero for min, max and current, with range type 3 on
                        // API 36 and later and type 1 on older releases.
                        if (Build.VERSION.SDK_INT >= 36) {
                            accessibilityNodeInfo.setRangeInfo(AccessibilityNodeInfo.RangeInfo.obtain(3, 0.0f, 0.0f, 0.0f));
                        } else {
                            accessibilityNodeInfo.setRangeInfo(AccessibilityNodeInfo.RangeInfo.obtain(AccessibilityNodeInfo.RangeInfo.RANGE_TYPE_FLOAT, 0.0f, 0.0f, 0.0f));
                        }
                    }
                }
                return;
            default:
                accessibilityNodeInfo.setClassName("android.widget.SeekBar");
                accessibilityNodeInfo.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS);
                String seekValue = sliderState.rangeValue;
                if (seekValue != null) {
                    String minText = sliderState.rangeMin;
                    // Each bound starts at an infinity and is replaced only when parsing succeeds;
                    // the empty catch blocks keep that default.
                    float seekMin = Float.NEGATIVE_INFINITY;
                    if (minText != null) {
                        try {
                            seekMin = Float.parseFloat(minText);
                        } catch (NumberFormatException unused4) {
                        }
                    }
                    String maxText = sliderState.rangeMax;
                    float seekMax = Float.POSITIVE_INFINITY;
                    if (maxText != null) {
                        try {
                            seekMax = Float.parseFloat(maxText);
                        } catch (NumberFormatException unused5) {
                        }
                    }
                    try {
                        float current;
                        boolean valueEndsWithPercent = seekValue != null && seekValue.endsWith("%");
                        if (valueEndsWithPercent) {
                            seekValue = seekValue.substring(0, seekValue.length() - 1);
                        }
                        float number = Float.parseFloat(seekValue);
                        // A percentage is mapped into the min..max range when both bounds are known.
                        if (valueEndsWithPercent && seekMax != Float.POSITIVE_INFINITY && seekMin != Float.NEGATIVE_INFINITY) {
                            // Example: value "50%", min "0" and max "200" give 0.5 * 200 + 0 =
                            // 100. If either bound is unknown, the number before the sign passes
                            // through unchanged, so "50%" becomes 50 on an open range.
                            current = (number / 100.0f) * (seekMax - seekMin) + seekMin;
                        } else {
                            current = number;
                        }
                        AccessibilityNodeInfo.RangeInfo rangeInfo = AccessibilityNodeInfo.RangeInfo.obtain(AccessibilityNodeInfo.RangeInfo.RANGE_TYPE_FLOAT, seekMin, seekMax, current);
                        accessibilityNodeInfo.setRangeInfo(rangeInfo);
                    } catch (NumberFormatException unused6) {
                        if (Build.VERSION.SDK_INT >= 36) {
                            accessibilityNodeInfo.setRangeInfo(AccessibilityNodeInfo.RangeInfo.obtain(3, 0.0f, 0.0f, 0.0f));
                        } else {
                            accessibilityNodeInfo.setRangeInfo(AccessibilityNodeInfo.RangeInfo.obtain(AccessibilityNodeInfo.RangeInfo.RANGE_TYPE_FLOAT, 0.0f, 0.0f, 0.0f));
                        }
                    }
                }
                return;
        }
    }
}

/*
 * Stands in for androidx.core's SoftwareKeyboardControllerCompat: the keyboard controller of a
 * view, handed to the window insets controllers, which hide no keyboard here.
 */
package androidx.core.view;

import android.view.View;

public final class SoftwareKeyboardControllerCompat {

    public SoftwareKeyboardControllerCompat(View view) {
    }
}

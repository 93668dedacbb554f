/*
 * Stands in for androidx.core's SoftwareKeyboardControllerCompat: the keyboard controller of a
 * view, handed to the window insets controllers.
 */
package androidx.core.view;

import android.view.View;

public final class SoftwareKeyboardControllerCompat {
    /** The view whose window the keyboard belongs to. */
    public final View view;

    public SoftwareKeyboardControllerCompat(View view) {
        this.view = view;
    }
}

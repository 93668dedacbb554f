/*
 * Stands in for Flutter's io.flutter.util.ViewUtils; the code here uses only its ViewVisitor.
 */
package io.flutter.util;

import android.view.View;

public final class ViewUtils {

    /** Looks at one view of a hierarchy; true stops the walk. */
    public interface ViewVisitor {
        boolean run(View view);
    }
}

/*
 * Stands in for androidx.core's ContextCompat: the drawable look-up the player's lists use.
 */
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    /** The drawable of resource id, styled by the context's theme. */
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}

/*
 * Stands in for AppCompat's SearchView, for the step its suggestion list takes when a suggestion
 * row is selected (through the query field's SelectionListener). This stand-in holds no
 * suggestions, so there is nothing to take into the query.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {

    public SearchView(Context context) {
        super(context);
    }

    /** Would put the text of the suggestion at position into the query; with none held, false: not handled. */
    public boolean onItemSelected(int position) {
        return false;
    }
}

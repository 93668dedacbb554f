/*
 * Stands in for AppCompat's SearchView, for the step its suggestion list takes when a suggestion
 * row is selected (through the query field's SelectionListener): the query text becomes that
 * suggestion's text, without running the search.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.database.Cursor;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;

import unnamed.SelectionListener;

public class SearchView extends LinearLayout {
    private final AutoCompleteTextView queryTextView;
    private CursorAdapter suggestionsAdapter;

    public SearchView(Context context) {
        super(context);
        queryTextView = new AutoCompleteTextView(context);
        addView(queryTextView);
        queryTextView.setOnItemSelectedListener(new SelectionListener(this, 4));
    }

    /** The adapter whose cursor rows are the suggestions. */
    public void setSuggestionsAdapter(CursorAdapter adapter) {
        suggestionsAdapter = adapter;
        queryTextView.setAdapter(adapter);
    }

    /** The query text. */
    public CharSequence getQuery() {
        return queryTextView.getText();
    }

    /** Puts the text of the suggestion at position into the query; true when it was handled. */
    public boolean onItemSelected(int position) {
        Cursor cursor = suggestionsAdapter == null ? null : suggestionsAdapter.getCursor();
        if (cursor == null) {
            return false;
        }
        CharSequence query = cursor.moveToPosition(position) ? suggestionsAdapter.convertToString(cursor) : null;
        if (query != null) {
            // false: setting the text must not filter the suggestions again
            queryTextView.setText(query, false);
            queryTextView.setSelection(query.length());
        }
        return true;
    }
}

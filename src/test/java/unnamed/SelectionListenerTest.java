/*
 * SelectionListener's default branch serves a SearchView's suggestion list: selecting a suggestion
 * row puts that suggestion's text into the query.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.MatrixCursor;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectionListenerTest {

    @Test
    public void selectedSuggestionBecomesTheQuery() {
        Context context = RuntimeEnvironment.getApplication();
        MatrixCursor suggestions = new MatrixCursor(new String[] {"_id", "suggest_text_1"});
        suggestions.addRow(new Object[] {1, "News 24"});
        suggestions.addRow(new Object[] {2, "Sport HD"});
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(context, android.R.layout.simple_list_item_1, suggestions,
                new String[] {"suggest_text_1"}, new int[] {android.R.id.text1}, 0);
        adapter.setStringConversionColumn(1);
        SearchView searchView = new SearchView(context);
        searchView.setSuggestionsAdapter(adapter);

        new SelectionListener(searchView, 4).onItemSelected(null, null, 1, 2);

        assertEquals("Sport HD", searchView.getQuery().toString());
    }
}

/*
 * SelectionListener's default branch hands the selected row's position to its SearchView.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs under Robolectric because a real SearchView needs an Android Context, which
 * RuntimeEnvironment supplies.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionListenerTest {

    @Test
    public void otherKindsForwardThePositionToTheSearchView() {
        List<Integer> selected = new ArrayList<>();
        // The anonymous subclass records each position instead of acting on it, so the list shows
        // exactly what SelectionListener passed on.
        SearchView searchView = new SearchView(RuntimeEnvironment.getApplication()) {
            @Override
            public boolean onItemSelected(int position) {
                selected.add(position);
                return true;
            }
        };

        // The parent and row views are null and the id is 2, so only position 1 should reach the
        // SearchView.
        new SelectionListener(searchView, 4).onItemSelected(null, null, 1, 2);

        // A list holding just 1 means there was one forward, carrying the position rather than the
        // id.
        assertEquals(List.of(1), selected);
    }
}

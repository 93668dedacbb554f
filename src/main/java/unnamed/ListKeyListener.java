/*
 * Lets the D-pad wrap around a list: down on the last row selects the first row, up on the first
 * row selects the last one. Other keys go on to the list.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

public final class ListKeyListener implements View.OnKeyListener {
    public final ListView list;

    public ListKeyListener(ListView list) {
        this.list = list;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        int count = list.getCount();
        if (event.getAction() != KeyEvent.ACTION_DOWN || count == 0) {
            return false;
        }
        int position = list.getSelectedItemPosition();
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position == count - 1) {
            list.setSelection(0);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && position == 0) {
            list.setSelection(count - 1);
            return true;
        }
        return false;
    }
}

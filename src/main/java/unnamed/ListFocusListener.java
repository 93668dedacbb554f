/*
 * Shows the selection bar of a PlayerActivity list only while the list has focus, and moves the
 * row highlight with the focus.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ListView;

import com.fenrelin.nrplayer.PlayerActivity;

public final class ListFocusListener implements View.OnFocusChangeListener {
    public final GradientDrawable bar;
    public final ColorDrawable transparent;
    public final PlayerActivity activity;

    public ListFocusListener(GradientDrawable bar, ColorDrawable transparent, PlayerActivity activity) {
        this.bar = bar;
        this.transparent = transparent;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ListView list = (ListView) view;
        list.setSelector(hasFocus ? bar : transparent);
        activity.updateListHighlight(list);
    }
}

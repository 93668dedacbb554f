/*
 * Runs a button's action when the button is clicked: kind 0 for the buttons of the on-demand
 * bar, kind 1 for the icon buttons of the touch control row.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ClickAction implements View.OnClickListener {
    public final Function0 action;

    public ClickAction(Function0 action, int kind) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        this.action.invoke();
    }
}

/*
 * Runs the action of one label of a hint bar when it is tapped: side 0 is the label at the start,
 * side 1 the one at the end.
 */
package unnamed;

import android.view.View;

import com.fenrelin.nrplayer.PlayerActivity;

import kotlin.jvm.functions.Function0;

public final class ChoiceClickListener implements View.OnClickListener {
    public final Function0 action;

    public ChoiceClickListener(PlayerActivity activity, Function0 action, int side) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        this.action.invoke();
    }
}

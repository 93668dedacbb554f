/*
 * Answers a question box of PlayerActivity. Kind 3 answers the exit question, whose options are
 * exit (0) and cancel (1): exit leaves the player and asks the Dart side to close the app, cancel
 * closes the box.
 */
package unnamed;

import com.fenrelin.nrplayer.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DialogCallback implements Function1<Object, Object> {
    public final PlayerActivity activity;

    public DialogCallback(int kind, PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object answer) {
        PlayerActivity activity = this.activity;
        if (((Number) answer).intValue() == 0) {
            activity.action = "exit";
            activity.finish();
        } else {
            activity.restoreFocus();
        }
        return Unit.INSTANCE;
    }
}

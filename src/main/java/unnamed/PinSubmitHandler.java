/*
 * Checks the PIN typed into a locked group's dialog, from the OK button or the keyboard's done
 * key. The right PIN closes the dialog and opens the group; a wrong one empties the field and keeps
 * the dialog open, so the group stays locked.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.fenrelin.nrplayer.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PinSubmitHandler implements Function0<Object>, View.OnClickListener {
    public final EditText input;
    public final PlayerActivity activity;
    public final AlertDialog dialog;
    public final GroupUnlockAction unlock;

    public PinSubmitHandler(EditText input, PlayerActivity activity, AlertDialog dialog, GroupUnlockAction unlock) {
        this.input = input;
        this.activity = activity;
        this.dialog = dialog;
        this.unlock = unlock;
    }

    @Override
    public final Object invoke() {
        if (input.getText().toString().equals(activity.pin)) {
            dialog.dismiss();
            unlock.invoke();
        } else {
            input.setText("");
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void onClick(View view) {
        invoke();
    }
}

/*
 * Once the PIN dialog shows, its OK button checks the PIN instead of closing the dialog at once,
 * and the PIN field gets the focus.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public final class PinDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText input;
    public final PinSubmitHandler handler;

    public PinDialogShowListener(AlertDialog dialog, EditText input, PinSubmitHandler handler) {
        this.dialog = dialog;
        this.input = input;
        this.handler = handler;
    }

    @Override
    public final void onShow(DialogInterface shown) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(handler);
        input.requestFocus();
    }
}

/*
 * Submits the PIN when the keyboard's action key (done, go, enter) is pressed in the PIN field.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

public final class PinEditorActionListener implements TextView.OnEditorActionListener {
    public final PinSubmitHandler handler;

    public PinEditorActionListener(PinSubmitHandler handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // A hardware enter key sends its down and its up; only the down submits.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        handler.invoke();
        return true;
    }
}

/*
 * Forwards focus changes of a view to the platform-view owner and view id the listener was built
 * with. When the view gains focus, it sends "viewFocused" with that id over the owner's channel
 * key, if one is set. When the view loses focus, it passes the id to the owner's editing binding,
 * if one is set. kind chooses which owner type the shared owner field is cast to.
 */
package unnamed;

import android.view.View;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.editing.TextInputPlugin;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.plugin.platform.PlatformViewsController2;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final PlatformViewHost owner;
    public final int viewId;

    public FocusChangeListener(PlatformViewHost owner, int viewId, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.viewId = viewId;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // kind must match the concrete owner type, because a mismatched pair fails the cast with
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                PlatformViewsController controller = (PlatformViewsController) this.owner;
                if (hasFocus) {
                    MethodChannel channel = controller.platformViewsChannel.channel;
                    if (channel != null) {
                        channel.invokeMethod("viewFocused", viewId, null);
                    }
                } else {
                    TextInputPlugin textInput = controller.textInputPlugin;
                    if (textInput != null) {
                        textInput.clearPlatformViewClient(viewId);
                    }
                }
                return;
            }
            default: {
                PlatformViewsController2 controller = (PlatformViewsController2) this.owner;
                if (hasFocus) {
                    MethodChannel channel = controller.platformViewsChannel.channel;
                    if (channel != null) {
                        channel.invokeMethod("viewFocused", viewId, null);
                    }
                } else {
                    TextInputPlugin textInput = controller.textInputPlugin;
                    if (textInput != null) {
                        textInput.clearPlatformViewClient(viewId);
                    }
                }
                return;
            }
        }
    }
}

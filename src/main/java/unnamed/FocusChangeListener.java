/*
 * Forwards focus changes of a view to the platform-view owner and view id the listener was built
 * with. When the view gains focus, it sends "viewFocused" with that id over the owner's channel
 * key, if one is set. When the view loses focus, it passes the id to the owner's editing binding,
 * if one is set. kind chooses which owner type the shared owner field is cast to.
 */
package unnamed;

import android.view.View;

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
                io.flutter.plugin.platform.c platformViewWrapper = (io.flutter.plugin.platform.c) this.owner;
                int viewId = this.viewId;
                if (hasFocus) {
                    ChannelKey channelKey = (ChannelKey) platformViewWrapper.h.l;
                    if (channelKey != null) {
                        channelKey.send("viewFocused", viewId, null);
                    }
                } else {
                    io.flutter.plugin.editing.b bVar = platformViewWrapper.g;
                    if (bVar != null) {
                        bVar.b(viewId);
                    }
                }
                return;
            }
            default: {
                TextInputHolder textInputPlatformView = (TextInputHolder) this.owner;
                int id = this.viewId;
                if (hasFocus) {
                    ChannelKey channelKey = (ChannelKey) textInputPlatformView.host.l;
                    if (channelKey != null) {
                        channelKey.send("viewFocused", id, null);
                    }
                } else {
                    io.flutter.plugin.editing.b bVar = textInputPlatformView.editingBinding;
                    if (bVar != null) {
                        bVar.b(id);
                    }
                }
                return;
            }
        }
    }
}

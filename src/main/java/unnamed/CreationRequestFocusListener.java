/*
 * Focus listener for one platform view whose behaviour depends on kind. Both kinds send
 * "viewFocused" with the view's id over the platform-views channel of pv when focus is gained.
 * Only kind 0 also reacts to losing focus, by passing the id to pv's text input plugin when that
 * field is non-null.
 */
package unnamed;

import android.view.View;

import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel;
import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel.PlatformViewCreationRequest;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.editing.TextInputPlugin;
import io.flutter.plugin.platform.PlatformViewsController;

public final class CreationRequestFocusListener implements View.OnFocusChangeListener {
  public final int kind;
  public final PlatformViewsController platformViews;
  public final PlatformViewCreationRequest viewHolder;

  /**
   * kind selects the branch in onFocusChange; any value other than 0 takes the default branch.
   */
  public CreationRequestFocusListener(PlatformViewsController platformViews, PlatformViewCreationRequest viewHolder, int kind) {

    this.kind = kind;
    this.platformViews = platformViews;
    this.viewHolder = viewHolder;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    int kind = this.kind;
    PlatformViewCreationRequest holder = viewHolder;
    PlatformViewsController pv = platformViews;
    switch (kind) {
      case 0:
        {
          int viewId = holder.viewId;
          {
            if (hasFocus) {
              MethodChannel channel = pv.platformViewsChannel.channel;
              // A null channel drops the notification without error.
              if (channel != null) {
                channel.invokeMethod("viewFocused", viewId, null);
              }
            } else {
              TextInputPlugin textInput = pv.textInputPlugin;
              if (textInput != null) {
                textInput.clearPlatformViewClient(viewId);
              }
            }
            return;
          }
        }
      default:
        {
          {
            // Losing focus is ignored for every kind other than 0.
            if (hasFocus) {
              PlatformViewsChannel viewsChannel = pv.platformViewsChannel;
              int viewId = holder.viewId;
              MethodChannel channel = viewsChannel.channel;
              if (channel != null) {
                channel.invokeMethod("viewFocused", viewId, null);
              }
            }
            return;
          }
        }
    }
  }
}

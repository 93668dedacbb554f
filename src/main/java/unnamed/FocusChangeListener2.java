/*
 * Focus listener for one platform view whose behaviour depends on kind. Both kinds send
 * "viewFocused" with the view's id over the method channel held in pv.h when focus is gained. Only
 * kind 0 also reacts to losing focus, by passing the id to pv.g when that field is non-null.
 */
package unnamed;

import android.view.View;

public final class FocusChangeListener2 implements View.OnFocusChangeListener {
  public final int kind;
  public final io.flutter.plugin.platform.c platformViews;
  public final PlatformViewRecord viewHolder;

  /**
   * kind selects the branch in onFocusChange; any value other than 0 takes the default branch.
   */
  public FocusChangeListener2(io.flutter.plugin.platform.c platformViews, PlatformViewRecord viewHolder, int kind) {

    this.kind = kind;
    this.platformViews = platformViews;
    this.viewHolder = viewHolder;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    int kind = this.kind;
    PlatformViewRecord holder = viewHolder;
    io.flutter.plugin.platform.c pv = platformViews;
    switch (kind) {
      case 0:
        {
          int viewId = holder.id;
          {
            if (hasFocus) {
              ChannelKey channel = (ChannelKey) pv.h.methodChannel;
              // A null channel drops the notification without error.
              if (channel != null) {
                channel.invoke("viewFocused", viewId, null);
              }
            } else {
              io.flutter.plugin.editing.b editor = pv.g;
              if (editor != null) {
                editor.b(viewId);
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
              SurfaceCallback2 surface = pv.h;
              int viewId = holder.id;
              ChannelKey channel = (ChannelKey) surface.methodChannel;
              if (channel != null) {
                channel.invoke("viewFocused", viewId, null);
              }
            }
            return;
          }
        }
    }
  }
}

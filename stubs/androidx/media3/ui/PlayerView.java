/*
 * Stand-in for media3's PlayerView (androidx.media3.ui.PlayerView): the view a player shows in,
 * with a shutter behind the video, a SubtitleView above it and the resize mode. The player
 * stand-in renders no video, so the shutter is what shows, and the player and controller settings
 * change nothing.
 */
package androidx.media3.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.media3.common.Player;

public class PlayerView extends FrameLayout {
    private final View shutterView;
    private final SubtitleView subtitleView;
    /** Shows an image track's bitmap over the shutter; made on the first image. */
    private ImageView imageView;
    private int resizeMode;

    public PlayerView(Context context) {
        super(context);
        shutterView = new View(context);
        subtitleView = new SubtitleView(context);
        addView(shutterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(subtitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
    }

    public void setUseController(boolean useController) {
    }

    public void setControllerAutoShow(boolean controllerAutoShow) {
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
    }

    /** One of AspectRatioFrameLayout's RESIZE_MODE_* values: 0 fit, 3 fill, 4 zoom, ... */
    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setShutterBackgroundColor(int color) {
        shutterView.setBackgroundColor(color);
    }

    /** Shows the bitmap of an image track over the shutter, under the subtitles. */
    public void setArtwork(Bitmap bitmap) {
        if (imageView == null) {
            imageView = new ImageView(getContext());
            addView(imageView, indexOfChild(subtitleView), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        imageView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        imageView.setVisibility(VISIBLE);
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }
}

/*
 * Relays SurfaceHolder lifecycle events to one of two targets, chosen by kind. Kind 0 drives a
 * FlutterSurfaceView, whose FlutterRenderer gets size changes and is connected or stopped. Any
 * other kind drives an ExoPlayer, whose video surface is set or cleared. The view's
 * isSurfaceAvailableForRendering flag follows create and destroy even without a renderer, and
 * renderer calls are skipped while the view is paused.
 */
package unnamed;

import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.ExoPlayerImpl;

import io.flutter.embedding.android.FlutterSurfaceView;
import io.flutter.embedding.engine.renderer.FlutterRenderer;

public final class SurfaceCallback
implements SurfaceHolder.Callback {
    public final int kind;
    public final Object target;

    /**
     * kind must match target's type: a FlutterSurfaceView for 0, an ExoPlayer otherwise, or the
     * casts in each callback throw ClassCastException.
     */
    public SurfaceCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        switch (this.kind) {
            case 0: {
                FlutterSurfaceView view = (FlutterSurfaceView) this.target;
                FlutterRenderer renderer = view.flutterRenderer;
                // A new size reaches the renderer only while one is attached and the view is not
                // paused.
                if (renderer != null && !view.isPaused) {
                    if (renderer != null) {
                        renderer.flutterJNI.onSurfaceChanged(width, height);
                    } else {
                        throw new IllegalStateException("changeSurfaceSize() should only be called when flutterRenderer is non-null.");
                    }
                }
                return;
            }
            default: {
                // getClass is used only as a null check and throws NullPointerException for a null
                // holder.
                surfaceHolder.getClass();
                return;
            }
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        switch (this.kind) {
            case 0: {
                FlutterSurfaceView view = (FlutterSurfaceView) this.target;
                // The flag is recorded even when no renderer is attached or the view is paused,
                // so it always follows the holder's surface.
                view.isSurfaceAvailableForRendering = true;
                if (view.flutterRenderer != null && !view.isPaused) {
                    view.connectSurfaceToRenderer();
                }
                return;
            }
            default: {
                surfaceHolder.getClass();
                ExoPlayer player = (ExoPlayer) this.target;
                Surface surface = surfaceHolder.getSurface();
                surface.getClass();
                player.getClass();
                // Only a valid surface is given to the player.
                if (surface.isValid()) {
                    ((ExoPlayerImpl) player).setVideoSurface(surface);
                }
                // On API level 28, a player that is not ready for playback is sought to its
                // current position, with 0 replaced by 1.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    ExoPlayerImpl internalPlayer = (ExoPlayerImpl) player;
                    if (!internalPlayer.isPlaybackReady()) {
                        long position = internalPlayer.getCurrentPosition();
                        internalPlayer.seekTo(position == 0L ? 1L : position);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        switch (this.kind) {
            case 0: {
                FlutterSurfaceView view = (FlutterSurfaceView) this.target;
                view.isSurfaceAvailableForRendering = false;
                FlutterRenderer renderer = view.flutterRenderer;
                if (renderer != null && !view.isPaused) {
                    if (renderer != null) {
                        renderer.stopRenderingToSurface();
                    } else {
                        throw new IllegalStateException("disconnectSurfaceFromRenderer() should only be called when flutterRenderer is non-null.");
                    }
                }
                return;
            }
            default: {
                surfaceHolder.getClass();
                ExoPlayer player = (ExoPlayer) this.target;
                Surface surface = surfaceHolder.getSurface();
                ExoPlayerImpl internalPlayer = (ExoPlayerImpl) player;
                // The holder is always detached. The surfaces are cleared only when the destroyed
                // surface is the same instance the player holds, compared by reference.
                internalPlayer.clearVideoSurfaceHolder();
                if (surface != null && surface == internalPlayer.videoSurface) {
                    internalPlayer.clearVideoSurfaces();
                }
                return;
            }
        }
    }
}

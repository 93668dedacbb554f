/*
 * Relays SurfaceHolder lifecycle events to one of two targets, chosen by kind. Kind 0 drives a
 * RenderSurfaceView, whose FlutterRenderer gets size changes and is connected or stopped. Any
 * other kind drives an ExoPlayer, whose video surface is set or cleared. The view's
 * surfaceAvailable flag follows create and destroy even without a renderer, and renderer calls are
 * skipped once the view is disposed.
 */
package unnamed;

import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.media3.exoplayer.ExoPlayer;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public final class SurfaceCallback
implements SurfaceHolder.Callback {
    public final int kind;
    public final Object target;

    /**
     * kind must match target's type: a RenderSurfaceView for 0, an ExoPlayer otherwise, or the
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
                RenderSurfaceView view = (RenderSurfaceView) this.target;
                FlutterRenderer renderer = view.renderer;
                // A new size reaches the renderer only while one is attached and the view is not
                // disposed.
                if (renderer != null && !view.disposed) {
                    if (renderer != null) {
                        renderer.flutterJNI.onSurfaceChanged(width, height);
                    } else {
                        Failures.illegalState("changeSurfaceSize() should only be called when flutterRenderer is non-null.");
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
                RenderSurfaceView view = (RenderSurfaceView) this.target;
                // The flag is recorded even when no renderer is attached or the view is disposed,
                // so it always follows the holder's surface.
                view.surfaceAvailable = true;
                if (view.renderer != null && !view.disposed) {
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
                    ((InternalExoPlayer) player).setVideoSurface(surface);
                }
                // On API level 28, a player that is not ready for playback is sought to its
                // current position, with 0 replaced by 1.
                if (Build.VERSION.SDK_INT == 28) {
                    InternalExoPlayer internalPlayer = (InternalExoPlayer) player;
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
                RenderSurfaceView view = (RenderSurfaceView) this.target;
                view.surfaceAvailable = false;
                FlutterRenderer renderer = view.renderer;
                if (renderer != null && !view.disposed) {
                    if (renderer != null) {
                        renderer.stopRenderingToSurface();
                    } else {
                        Failures.illegalState("disconnectSurfaceFromRenderer() should only be called when flutterRenderer is non-null.");
                    }
                }
                return;
            }
            default: {
                surfaceHolder.getClass();
                ExoPlayer player = (ExoPlayer) this.target;
                Surface surface = surfaceHolder.getSurface();
                InternalExoPlayer internalPlayer = (InternalExoPlayer) player;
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

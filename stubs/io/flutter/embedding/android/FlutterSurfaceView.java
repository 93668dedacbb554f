/*
 * Stands in for Flutter's io.flutter.embedding.android.FlutterSurfaceView: a SurfaceView whose
 * surface the engine's FlutterRenderer draws to while the view is attached to it and not paused.
 * Its holder's events reach the renderer through SurfaceCallback kind 0.
 */
package io.flutter.embedding.android;

import android.content.Context;
import android.view.SurfaceView;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

import unnamed.SurfaceCallback;

public class FlutterSurfaceView extends SurfaceView {
    /** The renderer the view is attached to, or null. */
    public FlutterRenderer flutterRenderer;
    /** True while rendering is paused. */
    public boolean isPaused;
    /** True while the view's surface exists. */
    public boolean isSurfaceAvailableForRendering;

    public FlutterSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(new SurfaceCallback(0, this));
    }

    /** Hands the view's surface to the renderer. */
    public void connectSurfaceToRenderer() {
        if (flutterRenderer == null || getHolder() == null) {
            throw new IllegalStateException("connectSurfaceToRenderer() should only be called when flutterRenderer and getHolder() are non-null.");
        }
        flutterRenderer.startRenderingToSurface(getHolder().getSurface());
    }
}

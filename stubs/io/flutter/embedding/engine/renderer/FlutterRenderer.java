/*
 * Stands in for Flutter's io.flutter.embedding.engine.renderer.FlutterRenderer: the engine's
 * texture registry. Each surface producer owns a SurfaceTexture-backed Surface under a new id.
 */
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.TextureRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class FlutterRenderer implements TextureRegistry {
    /** The engine border the renderer reports to. */
    public final FlutterJNI flutterJNI;
    /** The live surface producers by texture id. */
    public final Map<Long, SurfaceProducer> textures = new ConcurrentHashMap<>();
    private final AtomicLong nextTextureId = new AtomicLong();

    public FlutterRenderer(FlutterJNI flutterJNI) {
        this.flutterJNI = flutterJNI;
    }

    @Override
    public SurfaceProducer createSurfaceProducer() {
        long id = nextTextureId.getAndIncrement();
        SurfaceTexture texture = new SurfaceTexture((int) id);
        Surface surface = new Surface(texture);
        SurfaceProducer producer = new SurfaceProducer() {
            private Callback callback;

            @Override
            public long id() {
                return id;
            }

            @Override
            public Surface getSurface() {
                return surface;
            }

            @Override
            public void setCallback(Callback callback) {
                this.callback = callback;
            }

            @Override
            public void release() {
                if (textures.remove(id) != null) {
                    if (callback != null) {
                        callback.onSurfaceCleanup();
                    }
                    surface.release();
                    texture.release();
                }
            }
        };
        textures.put(id, producer);
        return producer;
    }

    /** The engine would draw to surface from now on; the stand-in draws nothing. */
    public void startRenderingToSurface(Surface surface) {
    }

    public void stopRenderingToSurface() {
    }
}

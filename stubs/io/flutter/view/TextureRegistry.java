/*
 * Stands in for Flutter's io.flutter.view.TextureRegistry: the textures Flutter draws from, here
 * the surface producers a plugin renders video into.
 */
package io.flutter.view;

import android.view.Surface;

public interface TextureRegistry {

    /** Makes a new surface producer with its own texture id. */
    SurfaceProducer createSurfaceProducer();

    /** A texture whose Surface a plugin draws into. */
    interface SurfaceProducer {
        long id();

        Surface getSurface();

        void setCallback(Callback callback);

        void release();

        /** Told when the producer's surface comes and goes. */
        interface Callback {
            void onSurfaceAvailable();

            void onSurfaceCleanup();
        }
    }
}

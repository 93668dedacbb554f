/*
 * Keeps a plugin player's video surface in step with its texture: when the producer's surface is
 * cleaned up the player lets go of it, and when a surface is available again after that, the
 * player gets it back.
 */
package unnamed;

import io.flutter.view.TextureRegistry;

public final class SurfaceProducerCallback implements TextureRegistry.SurfaceProducer.Callback {
    public final PlayerInstance instance;
    public final TextureRegistry.SurfaceProducer producer;
    /** True while the producer's surface is gone and the player has none. */
    public boolean surfaceLost;

    public SurfaceProducerCallback(PlayerInstance instance, TextureRegistry.SurfaceProducer producer, boolean surfaceLost) {
        this.instance = instance;
        this.producer = producer;
        this.surfaceLost = surfaceLost;
    }

    @Override
    public void onSurfaceAvailable() {
        if (surfaceLost) {
            surfaceLost = false;
            instance.player.setVideoSurface(producer.getSurface());
        }
    }

    @Override
    public void onSurfaceCleanup() {
        surfaceLost = true;
        instance.player.clearVideoSurface(producer.getSurface());
    }
}

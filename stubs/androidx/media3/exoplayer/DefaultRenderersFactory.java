/*
 * Stand-in for media3's DefaultRenderersFactory (androidx.media3.exoplayer.DefaultRenderersFactory):
 * whether extension decoders are used. The player stand-in decodes nothing, so the mode changes
 * nothing.
 */
package androidx.media3.exoplayer;

import android.content.Context;

public class DefaultRenderersFactory {
    public static final int EXTENSION_RENDERER_MODE_OFF = 0;
    public static final int EXTENSION_RENDERER_MODE_ON = 1;

    public DefaultRenderersFactory(Context context) {
    }

    public DefaultRenderersFactory setExtensionRendererMode(int extensionRendererMode) {
        return this;
    }
}

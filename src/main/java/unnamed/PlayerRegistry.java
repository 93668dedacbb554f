/*
 * The player plugin's state: the players Dart has created, kept by id, and what each needs from
 * the engine: the context to build its player, the messenger for its event channel and the
 * texture registry its video surface comes from. MultiChannelHandler answers the plugin's channel
 * against it.
 */
package unnamed;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.view.TextureRegistry;

import java.util.HashMap;

public final class PlayerRegistry {
    /** The live players by id. */
    public final HashMap<Long, PlayerInstance> players = new HashMap<>();
    /** Where the players' video surfaces come from. */
    public final TextureRegistry textures;
    /** The context players are built in. */
    public final Context context;
    /** The messenger the players' event channels use. */
    public final BinaryMessenger messenger;
    /** The id the next player gets; ids start at 1 and are never reused. */
    public long nextId = 1;

    public PlayerRegistry(Context context, BinaryMessenger messenger, TextureRegistry textures) {
        this.context = context;
        this.messenger = messenger;
        this.textures = textures;
    }
}

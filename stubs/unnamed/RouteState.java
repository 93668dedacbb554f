/*
 * Stand-in for media3's audio capabilities receiver: the routed device, the context and audio
 * attributes the capabilities are worked out with, and the capabilities last published.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;

import java.util.List;

public final class RouteState {
    /** The device audio is routed to, or null. */
    public AudioDeviceInfo device;
    /** The context the capabilities are worked out in. */
    public final Context sink;
    /** The audio attributes of what plays. */
    public final AudioAttributes flags;
    /** The encodings last published, or null. */
    public List<Integer> capabilities;

    public RouteState(Context sink, AudioAttributes flags) {
        this.sink = sink;
        this.flags = flags;
    }

    /** Keeps capabilities as the current ones. */
    public void publish(List<Integer> capabilities) {
        this.capabilities = capabilities;
    }
}

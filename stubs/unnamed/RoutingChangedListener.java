/*
 * Stand-in for media3's audio routing listener (the one an audio sink adds to its AudioTrack): the
 * handler route changes are applied on (TaskRunnable kinds 4 and 5), the registered platform
 * listener, cleared on release, and the holder of the output whose route state follows the device.
 */
package unnamed;

import android.media.AudioRouting;
import android.os.Handler;

public final class RoutingChangedListener {
    /** Runs the route state update (kind 5). */
    public final Handler handler;
    /** The listener registered on the track; null once released, and then changes are ignored. */
    public AudioRouting.OnRoutingChangedListener router;
    /** Holds the Output whose RouteState follows the routed device. */
    public final SourceHolder sourceHolder;

    public RoutingChangedListener(Handler handler, AudioRouting.OnRoutingChangedListener router, SourceHolder sourceHolder) {
        this.handler = handler;
        this.router = router;
        this.sourceHolder = sourceHolder;
    }
}

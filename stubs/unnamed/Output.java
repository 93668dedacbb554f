/*
 * Stand-in for a media3 audio output: here only its route state, which follows the routed device
 * (TaskRunnable kind 5).
 */
package unnamed;

public final class Output {
    /** Null until the output is routed. */
    public RouteState routeState;
}

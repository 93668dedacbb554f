/*
 * Stand-in for the unidentified analytics sink that ClientBuilder uses by default.
 */
package unnamed;

public final class AnalyticsSink {
    /** The default sink. */
    public static final AnalyticsSink DEFAULT = new AnalyticsSink();
}

/*
 * Stand-in for the unidentified list of renderers that ClientBuilder defaults to empty.
 */
package unnamed;

public final class RendererList {
    /** The renderers. */
    public final RendererSpec[] renderers;

    public RendererList(RendererSpec[] renderers) {
        this.renderers = renderers;
    }
}

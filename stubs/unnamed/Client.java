/*
 * Stand-in for the unidentified object that ClientBuilder.build returns: it takes the builder's
 * instance and renderers.
 */
package unnamed;

public final class Client {
    /** The instance the builder made or was given. */
    public final PlayerHolder instance;
    /** The renderers. */
    public final RendererList renderers;

    public Client(ClientBuilder builder) {
        this.instance = builder.instance;
        this.renderers = builder.renderers;
    }
}

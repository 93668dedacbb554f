/*
 * Stand-in for the unidentified library instance that ClientBuilder creates from a ClientConfig.
 */
package unnamed;

public final class PlayerHolder {
    /** The config the instance was made from. */
    public final ClientConfig config;

    public PlayerHolder(ClientConfig config) {
        this.config = config;
    }
}

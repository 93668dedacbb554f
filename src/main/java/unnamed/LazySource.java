/*
 * Bundles an AnswerListener source and a Config with a volatile lazyValue slot and a dedicated
 * lock object.
 */
package unnamed;

public final class LazySource {

    public final Config config;

    public volatile Value lazyValue;

    public final Object lock = new Object();

    public final AnswerListener source;

    public LazySource(AnswerListener source, Config config) {
        this.source = source;
        this.config = config;
    }
}

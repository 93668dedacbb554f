/*
 * Bundles a Function1 source and a CoroutineScope config with a volatile lazyValue slot and a dedicated
 * lock object.
 */
package unnamed;

import androidx.datastore.core.DataStore;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class LazySource {

    public final CoroutineScope config;

    public volatile DataStore lazyValue;

    public final Object lock = new Object();

    public final Function1 source;

    public LazySource(Function1 source, CoroutineScope config) {
        this.source = source;
        this.config = config;
    }
}

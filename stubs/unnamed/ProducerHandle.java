/*
 * Stands in for kotlinx.coroutines' ProducerScope: the scope a producer block runs in, which sends
 * into the producer's channel.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

public interface ProducerHandle extends CoroutineScope, SendTarget {
}

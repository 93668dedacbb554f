/*
 * Lets a source be iterated once, returning its iterator on the first call only.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.sequences.Sequence;

public final class SequenceOnce implements Sequence {
    public final AtomicReference<Sequence> sourceRef;

    public SequenceOnce(Sequence sequence) {
        this.sourceRef = new AtomicReference<>(sequence);
    }

    @Override
    public final Iterator iterator() {
        // getAndSet clears the reference atomically, so even concurrent callers get the iterator
        // at most once.
        Sequence sequence = this.sourceRef.getAndSet(null);
        if (sequence != null) {
            return sequence.iterator();
        }
        throw new IllegalStateException("This sequence can be consumed only once.");
    }
}

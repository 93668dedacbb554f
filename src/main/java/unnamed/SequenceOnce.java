/*
 * Lets a source be iterated once, returning its iterator on the first call only.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class SequenceOnce implements IterableSequence {
    public final AtomicReference<SequenceSource> sourceRef;

    public SequenceOnce(SequenceSource sequence) {
        this.sourceRef = new AtomicReference<>(sequence);
    }

    @Override
    public final Iterator iterator() {
        // getAndSet clears the reference atomically, so even concurrent callers get the iterator
        // at most once.
        IterableSequence sequence = (IterableSequence) this.sourceRef.getAndSet(null);
        if (sequence != null) {
            return sequence.iterator();
        }
        Errors.fail("This sequence can be consumed only once.");
        return null;
    }
}

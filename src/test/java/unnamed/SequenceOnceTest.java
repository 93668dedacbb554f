/*
 * A SequenceOnce gives its source's elements the first time and refuses a second iteration.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;

import kotlin.sequences.SequencesKt;

import org.junit.Test;

public class SequenceOnceTest {

    @Test
    public void secondIterationFails() {
        SequenceOnce once = new SequenceOnce(SequencesKt.sequenceOf("a", "b"));

        assertEquals(List.of("a", "b"), SequencesKt.toList(once));
        IllegalStateException e = assertThrows(IllegalStateException.class, once::iterator);
        assertEquals("This sequence can be consumed only once.", e.getMessage());
    }
}

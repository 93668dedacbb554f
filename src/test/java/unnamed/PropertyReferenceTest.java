/*
 * Two property references are equal when owner, name, signature and receiver match, and one
 * without reflection prints itself as a property.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty;

import org.junit.Test;

public class PropertyReferenceTest {

    static PropertyReference reference(Object receiver, String name) {
        return new PropertyReference(receiver, PropertyReferenceTest.class, name, "get" + name + "()I") {
            @Override
            protected KCallable computeReflected() {
                return this;
            }

            @Override
            public KProperty.Getter getGetter() {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean isLateinit() {
                return false;
            }

            @Override
            public boolean isConst() {
                return false;
            }
        };
    }

    @Test
    public void equalityFollowsNameAndReceiver() {
        PropertyReference size = reference("a", "size");

        assertEquals(size, reference("a", "size"));
        assertEquals(size.hashCode(), reference("b", "size").hashCode());
        assertNotEquals(size, reference("b", "size"));
        assertNotEquals(size, reference("a", "count"));
        assertEquals("property size (Kotlin reflection is not available)", size.toString());
    }
}

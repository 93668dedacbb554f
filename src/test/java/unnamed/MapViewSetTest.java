/*
 * MapViewSet's entry view matches an entry by key and value: removing it takes the entry out of
 * the backing HashBase, and the key view then no longer holds its key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.AbstractMap;
import java.util.Set;

import org.junit.Test;

public class MapViewSetTest {

    @Test
    public void entryViewRemovesOnlyMatchingPairs() {
        HashBase map = new HashBase();
        map.put("a", 1);
        map.put("b", 2);
        Set entries = map.entrySet();

        assertFalse(entries.remove(new AbstractMap.SimpleEntry<>("a", 9)));
        assertTrue(entries.remove(new AbstractMap.SimpleEntry<>("a", 1)));
        assertEquals(1, map.size());
        assertFalse(map.keySet().contains("a"));
        assertTrue(entries.contains(new AbstractMap.SimpleEntry<>("b", 2)));
    }
}

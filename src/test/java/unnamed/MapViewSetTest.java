/*
 * Removing through MapViewSet's entry view and key view, and through their iterators, takes the
 * entry out of the backing HashBase and leaves the other entries reachable.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class MapViewSetTest {

    static HashBase map(int count) {
        HashBase map = new HashBase();
        for (int i = 0; i < count; i++) {
            map.put("k" + i, i);
        }
        return map;
    }

    @Test
    public void entryViewRemovesOnlyMatchingPairs() {
        HashBase map = map(6);
        Set entries = map.entrySet();

        assertFalse(entries.remove(new AbstractMap.SimpleEntry<>("k1", 99)));
        assertTrue(entries.remove(new AbstractMap.SimpleEntry<>("k1", 1)));
        assertFalse(entries.contains(new AbstractMap.SimpleEntry<>("k1", 1)));
        assertTrue(entries.contains(new AbstractMap.SimpleEntry<>("k5", 5)));
        assertEquals(5, map.size());
        assertEquals(5, map.get("k5"));
    }

    @Test
    public void keyViewRemovesKeys() {
        HashBase map = map(100);
        Set keys = map.keySet();

        assertTrue(keys.remove("k0"));
        assertFalse(keys.remove("k0"));
        assertFalse(keys.contains("k0"));
        assertEquals(99, keys.size());
        for (int i = 1; i < 100; i++) {
            assertEquals(i, map.get("k" + i));
        }
    }

    @Test
    public void iteratorsRemoveWhileIterating() {
        HashBase map = map(8);
        for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            if (key.equals("k2") || key.equals("k7")) {
                it.remove();
            }
        }
        int seen = 0;
        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            seen++;
            if ((Integer) entry.getValue() % 2 == 1) {
                it.remove();
            }
        }
        assertEquals(6, seen);
        assertEquals(Set.of("k0", "k4", "k6"), map.keySet());
    }
}

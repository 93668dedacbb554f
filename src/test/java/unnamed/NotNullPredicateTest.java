/*
 * NotNullPredicate filters the null status-line key out of response headers: kind 0 over the
 * entries, kind 1 over the keys.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class NotNullPredicateTest {

    @Test
    public void nullHeaderKeyIsFilteredOut() {
        Map<String, List<String>> headers = new HashMap<>();
        headers.put(null, List.of("HTTP/1.1 200 OK"));
        headers.put("Content-Type", List.of("video/mp2t"));

        Map<String, List<String>> entries = Maps.filterEntries(headers, new NotNullPredicate(0));
        Set<String> keys = Sets.filter(headers.keySet(), new NotNullPredicate(1));

        assertEquals(Set.of("Content-Type"), entries.keySet());
        assertEquals(Set.of("Content-Type"), keys);
    }
}

/*
 * Creation options built from equal values compare and hash alike; one differing field makes them
 * unequal.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Collections;

import org.junit.Test;

public class CreationOptionsTest {

    @Test
    public void equalOptionsCompareAndHashAlike() {
        CreationOptions a = new CreationOptions("http://h/a.m3u8", null, Collections.singletonMap("k", "v"), "NRPlayer", 5000L);
        CreationOptions b = new CreationOptions("http://h/a.m3u8", null, Collections.singletonMap("k", "v"), "NRPlayer", 5000L);

        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new CreationOptions("http://h/a.m3u8", null, Collections.singletonMap("k", "v"), "NRPlayer", 6000L));
    }
}

/*
 * A DataSpec's subrange moves the request forward within the same bytes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.net.Uri;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataSpecTest {

    @Test
    public void subrangeMovesPositionAndShortensLength() {
        // Position 100, length 500 and key "key" are the values the subranges below are checked
        // against.
        DataSpec spec = new DataSpec(Uri.parse("http://127.0.0.1/a.ts"), 1, null, Collections.emptyMap(), 100, 500, "key", 0);

        // Offset 200: the position becomes 100 + 200 = 300 and the length 500 - 200 = 300, and the
        // key is kept.
        DataSpec moved = spec.subrange(200);
        // An unknown length of -1 stays -1 while the position moves from 100 to 150.
        DataSpec open = new DataSpec(spec.uri, 1, null, Collections.emptyMap(), 100, -1, null, 0).subrange(50);

        assertEquals(300, moved.position);
        assertEquals(300, moved.length);
        assertEquals("key", moved.key);
        assertEquals(150, open.position);
        assertEquals(-1, open.length);
        // An offset of 0 returns the same object, not a copy.
        assertSame(spec, spec.subrange(0));
    }
}

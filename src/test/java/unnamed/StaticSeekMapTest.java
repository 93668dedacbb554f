/*
 * StaticSeekMap: a seekable map of unknown duration that sends every time to the first byte.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.media3.common.C;
import androidx.media3.extractor.SeekMap;
import org.junit.Test;

public class StaticSeekMapTest {
    @Test
    public void everyTimeSeeksToTheFirstByte() {
        StaticSeekMap map = new StaticSeekMap();
        SeekMap.SeekPoints points = map.getSeekPoints(7000000);
        assertTrue(map.isSeekable());
        assertEquals(C.TIME_UNSET, map.getDurationUs());
        assertSame(points.first, points.second);
        assertEquals(7000000, points.first.timeUs);
        assertEquals(0, points.first.position);
    }
}

/*
 * EnumOrdinalMap gives each of the nine ordinals its switch case.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class EnumOrdinalMapTest {

    @Test
    public void ordinalsMapToTheirCases() {
        assertArrayEquals(new int[] {1, 2, 4, 5, 6, 7, 3, 8, 9}, EnumOrdinalMap.ordinalMap);
    }
}

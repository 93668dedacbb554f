/*
 * CommentFrame compares, hashes and prints by language, description and text, where text may be
 * absent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentFrameTest {

    @Test
    public void equalityCoversAllFieldsAndAbsentText() {
        CommentFrame frame = new CommentFrame("eng", "desc", null);

        assertEquals(new CommentFrame("eng", "desc", null), frame);
        assertEquals(new CommentFrame("eng", "desc", null).hashCode(), frame.hashCode());
        assertNotEquals(new CommentFrame("eng", "desc", "text"), frame);
        assertNotEquals(new CommentFrame("deu", "desc", null), frame);
        assertNotEquals(new CommentFrame("eng", "desc", null).hashCode(), new CommentFrame("eng", "other", null).hashCode());
        assertEquals("COMM: language=eng, description=desc, text=null", frame.toString());
    }
}

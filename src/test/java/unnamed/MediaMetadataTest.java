/*
 * MediaMetadata fills the playable flag, track count and folder type in from each other, and a
 * copy made through buildUpon() equals its original.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaMetadataTest {

    @Test
    public void reconcilesPlayableCountAndFolder() {
        MediaMetadata.Builder fromFolder = new MediaMetadata.Builder();
        fromFolder.isPlayable = true;
        // Given only playable and folder type 22, the metadata is expected to report a track count
        // of 3.
        fromFolder.folderType = 22;
        MediaMetadata.Builder fromCount = new MediaMetadata.Builder();
        // Given only a track count of 4, the metadata is expected to fill in playable true and
        // folder type 23.
        fromCount.totalTrackCount = 4;
        fromCount.title = "Song";

        MediaMetadata folder = new MediaMetadata(fromFolder);
        MediaMetadata count = new MediaMetadata(fromCount);
        MediaMetadata.Builder changed = count.buildUpon();
        changed.title = "Other";

        assertEquals(Integer.valueOf(3), folder.totalTrackCount);
        assertEquals(Boolean.TRUE, count.isPlayable);
        assertEquals(Integer.valueOf(23), count.folderType);
        // buildUpon carries every field over, so rebuilding gives an equal object, while changing
        // only the title makes them unequal, which shows the title takes part in equality.
        assertEquals(count, new MediaMetadata(count.buildUpon()));
        assertNotEquals(count, new MediaMetadata(changed));
    }
}

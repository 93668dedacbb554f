/*
 * TaskRunnable's loader jobs: the delayed reload of an HLS playlist (kind 7), the refresh of the
 * playlist a chunk came from (kind 10) and a request built with the loader's options (kind 13).
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies the android.net.Uri parsing.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnableLoaderTest {
    @Test
    public void reloadClearsReleasedAndLoadsTheUrl() {
        Uri url = Uri.parse("http://127.0.0.1/a.m3u8");
        MediaLoader loader = new MediaLoader(url);
        // Set to true first, to show that kind 7 clears it before it loads.
        loader.released = true;
        new TaskRunnable(7, loader, url).run();
        assertFalse(loader.released);
        // The loader loads the same Uri instance that it was given.
        assertSame(url, loader.loadingUri);
    }

    @Test
    public void refreshReachesTheLoaderOfTheChunksPlaylist() {
        Uri audio = Uri.parse("http://127.0.0.1/audio.m3u8");
        Uri video = Uri.parse("http://127.0.0.1/video.m3u8");
        SourceImpl source = new SourceImpl();
        // Two loaders are cached by playlist URL; only the one the chunk came from should load.
        source.loader.cache.put(audio, new MediaLoader(audio));
        source.loader.cache.put(video, new MediaLoader(video));
        // Kind 10 follows ChunkHolder to SourceHolder to the source's loader, then looks up the
        // loader for the chunk's playlist URL.
        new TaskRunnable(10, new ChunkHolder(new SourceHolder(source)), new ChunkRequest(video)).run();
        assertSame(video, source.loader.cache.get(video).loadingUri);
        // A refresh asks for a delta update of the playlist.
        assertTrue(source.loader.cache.get(video).allowDeltaUpdate);
        // The audio loader was never started.
        assertNull(source.loader.cache.get(audio).loadingUri);
    }

    @Test
    public void requestIsBuiltWithTheLoadersOptionsOnFirstAttempt() throws Exception {
        // The factory returns its three arguments as a list, so the result shows exactly what it
        // received.
        ChannelLoader loader = new ChannelLoader("options", (call, options, attempt) -> List.of(call, options, attempt));
        new TaskRunnable(13, loader, "call").run();
        // The loader's options are passed through, and 0 marks the first attempt.
        assertEquals(List.of("call", "options", 0), loader.result.get());
    }
}

/*
 * ThreadRefCounter's RTSP Authorization header for a Basic or Digest challenge, and the
 * reference-counted playback thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import androidx.media3.common.ParserException;
import androidx.media3.exoplayer.rtsp.RtspMessageUtil.RtspAuthUserInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric provides Uri, HandlerThread and Looper.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadRefCounterTest {
    /**
     * The same user, password and request URI are used in every header test.
     */
    private static final RtspAuthUserInfo USER = new RtspAuthUserInfo("user", "pass");
    private static final Uri URI = Uri.parse("rtsp://media.test/live");

    @Test
    public void digestChallengeGivesAuthorizationHeader() throws ParserException {
        // MD5(MD5("user:rtsp:pass") + ":abc123:" + MD5("DESCRIBE:rtsp://media.test/live")).
        String expected = "Digest username=\"user\", realm=\"rtsp\", nonce=\"abc123\", uri=\"rtsp://media.test/live\", "
                + "response=\"cd937c5b61712bb92e5e0dccbc184902\"";
        // Kind 2 builds a Digest header; with an empty opaque, no opaque parameter is added.
        assertEquals(expected, new ThreadRefCounter(2, "rtsp", "abc123", "").buildAuthorization(USER, URI, 2));
        // A non-empty opaque is appended as the last parameter, after the response.
        assertEquals(expected + ", opaque=\"op\"",
                new ThreadRefCounter(2, "rtsp", "abc123", "op").buildAuthorization(USER, URI, 2));
    }

    @Test
    public void basicChallengeSendsEncodedUserInfoAndOthersAreRejected() throws ParserException {
        // Kind 1 gives a Basic header with the encoded user info; the realm and nonce are not
        // used.
        assertEquals("Basic dXNlcjpwYXNz", new ThreadRefCounter(1, "rtsp", "", "").buildAuthorization(USER, URI, 2));
        // Kind 3 is neither Basic nor Digest; the UnsupportedOperationException reaches the caller
        // wrapped in a ParserException.
        ParserException e = assertThrows(ParserException.class,
                () -> new ThreadRefCounter(3, "rtsp", "", "").buildAuthorization(USER, URI, 2));
        assertTrue(e.getCause() instanceof UnsupportedOperationException);
    }

    @Test
    public void playbackThreadQuitsWithTheLastRelease() throws InterruptedException {
        ThreadRefCounter counter = new ThreadRefCounter();
        // Each obtainLooper takes one reference; while the thread lives, the same Looper is
        // returned.
        Looper looper = counter.obtainLooper();
        assertSame(looper, counter.obtainLooper());
        HandlerThread thread = (HandlerThread) counter.thread;

        // The first release drops the count from two to one, so the thread is kept.
        counter.release();
        assertSame(thread, counter.thread);
        // The second release reaches zero, which quits the thread and clears the field.
        counter.release();
        // Waiting at most five seconds keeps a stuck thread from hanging the test.
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertNull(counter.thread);
        // A release with no references left is refused.
        assertThrows(IllegalStateException.class, counter::release);
    }
}

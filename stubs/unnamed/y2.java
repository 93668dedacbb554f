/*
 * Stand-in for the media3 listener that MultiChannelHandler's listener-event kinds 2 to 4 call (an
 * analytics or media-source event listener; the commit names neither it nor its callbacks). Each
 * callback receives the one value its event carries.
 */
package unnamed;

import androidx.media3.exoplayer.source.MediaLoadData;

public interface y2 {
    /** Kind 2's event. */
    void b(yo value);

    /** Kind 3's event. */
    void f(hi value);

    /** Kind 4's event, a load error, with the load's media data. */
    void e(MediaLoadData value);
}

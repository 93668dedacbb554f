/*
 * Stand-in for media3's HLS media playlist loader (one per playlist URL): a delayed reload clears
 * released and prepares the URL (TaskRunnable kind 7); a refresh asks for the playlist again
 * (kind 10). The playlist loads themselves are left to the player; this keeps what was asked.
 */
package unnamed;

import android.net.Uri;

public final class MediaLoader {
    /** The media playlist's URL. */
    public final Uri playlistUrl;
    /** Set while no load may start. */
    public boolean released;
    /** The URL of the load last asked for, or null. */
    public Uri loadingUri;
    /** Whether the last refresh may take a delta update. */
    public boolean allowDeltaUpdate;

    public MediaLoader(Uri playlistUrl) {
        this.playlistUrl = playlistUrl;
    }

    /** Starts loading uri now. */
    public void prepare(Uri uri) {
        loadingUri = uri;
    }

    /** Loads the playlist again unless released. */
    public void refresh(boolean allowDeltaUpdate) {
        if (!released) {
            this.allowDeltaUpdate = allowDeltaUpdate;
            prepare(playlistUrl);
        }
    }
}

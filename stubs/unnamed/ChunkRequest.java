/*
 * Stand-in for media3's HLS media chunk: here only the URL of the playlist it came from.
 */
package unnamed;

import android.net.Uri;

public final class ChunkRequest {
    public final Uri uri;

    public ChunkRequest(Uri uri) {
        this.uri = uri;
    }
}

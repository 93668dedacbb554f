/*
 * Keeps decoded logo and cover bitmaps by URL, bounded by their total size in bytes: when a new
 * bitmap passes the limit, the least recently used ones are dropped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache extends LruCache<String, Bitmap> {
    public BitmapCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected final int sizeOf(String url, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}

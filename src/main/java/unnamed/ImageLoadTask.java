/*
 * Loads one logo or cover for PlayerActivity on its image threads. A loaded bitmap goes into the
 * image cache; a URL that cannot be loaded is remembered as failed, so it is not asked for again.
 * The view gets the result only while its tag still names this URL: a row recycled for another
 * channel in the meantime keeps its new image. An image of a single pixel is a server's blank
 * stand-in, so it is kept apart as no image and the placeholder shows instead.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.fenrelin.nrplayer.PlayerActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

public final class ImageLoadTask implements Runnable {
    public final String url;
    public final PlayerActivity activity;
    public final ImageView view;
    /** Chooses the placeholder that stands in for a missing image. */
    public final boolean isIcon;

    public ImageLoadTask(String url, PlayerActivity activity, ImageView view, boolean isIcon) {
        this.url = url;
        this.activity = activity;
        this.view = view;
        this.isIcon = isIcon;
    }

    @Override
    public final void run() {
        PlayerActivity activity = this.activity;
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("User-Agent", "NRPlayer");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(8000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream input = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(input);
                }
            }
        } catch (Exception e) {
            // Any failure leaves the bitmap null and the URL counts as failed.
        }
        Bitmap loaded = bitmap;
        if (loaded != null && loaded.getWidth() <= 1 && loaded.getHeight() <= 1) {
            activity.noImageKeys.add(url);
        }
        activity.mainHandler.post(() -> {
            if (loaded != null) {
                activity.imageCache.put(url, loaded);
            } else {
                activity.failedImageUrls.add(url);
            }
            if (Objects.equals(view.getTag(), url)) {
                if (loaded != null && !activity.noImageKeys.contains(url)) {
                    view.setImageBitmap(loaded);
                } else {
                    view.setImageDrawable(activity.getBadgeDrawable(isIcon));
                }
            }
        });
    }
}

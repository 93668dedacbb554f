/*
 * A single Runnable that does one of several jobs, chosen by kind. Kind 0 fetches a JSON stats
 * document over HTTP, then posts a new kind-3 task with the parsed numbers to the activity's main
 * handler. The default branch handles that kind-3 task and caches the numbers with a timestamp.
 * Kinds 1 and 2 store a thumbnail result or a bitmap in the activity's caches. Every result branch
 * removes the URL from thumbPendingKeys and redraws the thumbnail only when it still concerns what is
 * shown.
 */
package unnamed;

import android.graphics.Bitmap;

import com.fenrelin.nrplayer.PlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.json.JSONObject;

public final class MediaLoadTask implements Runnable {
    public final PlayerActivity player;
    public final String url;
    public final Object result;
    public final Channel entry;
    /**
     * Selects the branch in run(): 0 fetches, 1 takes thumbnail results, 2 takes bitmaps, and any
     * other value is read as stats.
     */
    public final int kind;

    @Override
    public final void run() {
        switch(this.kind) {
        case 0: {
            // Fetches the stats JSON; any failure or non-200 response posts null stats
            String baseUrl = this.url;
            String suffix = (String)this.result;
            int[] stats = null;

            try {
                // The request URL is url + ".json" + suffix, so a url of "a/b" with suffix "?x=1"
                // requests "a/b.json?x=1".
                URLConnection connection = (new URL(baseUrl + ".json" + suffix)).openConnection();
                HttpURLConnection con = (HttpURLConnection)connection;
                con.setRequestProperty("User-Agent", "NRPlayer");
                con.setConnectTimeout(5000);
                con.setReadTimeout(5000);
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream input = con.getInputStream();
                    byte[] bytes;
                    try {
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, input.available()));
                        ByteStreamsKt.copyTo(input, buffer, 8192);
                        bytes = buffer.toByteArray();
                    } catch (Throwable readError) {
                        // Closing here keeps the read error as the primary one. The rethrow lands
                        // in the outer catch, so the task still posts null stats.
                        CloseableKt.closeFinally(input, readError);
                        throw readError;
                    }

                    input.close();
                    String body = new String(bytes, Charsets.UTF_8);
                    JSONObject json = new JSONObject(body);
                    // optInt yields 0 for a missing key, so a body without "hd" gives {lead, n,
                    // 0}. The default branch caches the array in this lead, n, hd order.
                    stats = new int[]{json.optInt("lead"), json.optInt("n"), json.optInt("hd")};
                }
            } catch (Throwable ignored) {
                // errors leave the stats null
            }

            PlayerActivity activity = this.player;
            // Posted even when stats is null, so the activity always gets a reply that clears the
            // URL from thumbPendingKeys.
            activity.mainHandler.post(new MediaLoadTask(activity, baseUrl, stats, this.entry, 3));
            return;
        }
        case 1: {
            Pair thumbs = (Pair)this.result;
            PlayerActivity activity = this.player;
            activity.thumbPendingKeys.remove(this.url);
            int channelId = this.entry.id;
            activity.thumbSources.put(channelId, thumbs);
            activity.appendLog("thumbs ch " + channelId + ": " + (thumbs == null ? "none" : "on"));
            if (activity.archiveStart > 0L) {
                // Redraws only when archiveStart is positive and the channel at currentIndex in
                // channels has the same id as this result's channel.
                Channel current = CollectionsKt.getOrNull(activity.channels, activity.currentIndex);
                if (current != null && current.id == channelId) {
                    activity.showThumbnail(this.entry, activity.archiveStart);
                }
            }
            return;
        }
        case 2: {
            Bitmap bitmap = (Bitmap)this.result;
            PlayerActivity activity = this.player;
            activity.thumbPendingKeys.remove(this.url);
            if (bitmap != null) {
                activity.thumbSprites.put(this.url, bitmap);
            } else {
                // A null bitmap marks the URL as missing instead of caching it.
                activity.missingThumbs.add(this.url);
            }

            // Redraws only if this URL is still the last thumbnail key, so a late result for an
            // older key only fills the caches.
            if (Intrinsics.areEqual(activity.lastThumbKey, this.url)) {
                long archiveStart = activity.archiveStart;
                if (archiveStart > 0L) {
                    activity.showThumbnail(this.entry, archiveStart);
                }
            }
            return;
        }
        default: {
            int[] stats = (int[])this.result;
            PlayerActivity activity = this.player;
            activity.thumbPendingKeys.remove(this.url);
            // Null stats from a failed fetch are cached too, stamped with the current time.
            activity.thumbIndex.put(this.url, new Pair(System.currentTimeMillis(), stats));
            if (activity.archiveStart > 0L) {
                Channel current = CollectionsKt.getOrNull(activity.channels, activity.currentIndex);
                if (current != null && current.id == this.entry.id) {
                    activity.showThumbnail(this.entry, activity.archiveStart);
                }
            }
            return;
        }
        }
    }

    /**
     * Kind-0 form: the suffix travels in result and is appended after ".json" in run().
     */
    public MediaLoadTask(String url, String suffix, PlayerActivity player, Channel entry) {
        this.kind = 0;
        this.url = url;
        this.result = suffix;
        this.player = player;
        this.entry = entry;
    }

    public MediaLoadTask(PlayerActivity player, String url, Channel entry, Pair result) {
        this.kind = 1;
        this.player = player;
        this.url = url;
        this.entry = entry;
        this.result = result;
    }

    /**
     * General form, used for the kind-3 reply. result must match the type that the chosen branch
     * casts it to.
     */
    public MediaLoadTask(PlayerActivity player, String url, Object result, Channel entry, int kind) {
        this.kind = kind;
        this.player = player;
        this.url = url;
        this.result = result;
        this.entry = entry;
    }
}

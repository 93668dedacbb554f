/*
 * Runnable that does one of two jobs, chosen by the constructor used, then always posts its
 * outcome to the activity's main handler as a MediaLoadTask. Mode 0 builds a stream URL for the
 * channel ten minutes in the past and follows HTTP redirects. It takes user, password, channel id
 * and the optional np value from either a portal query string or a timeshift path, and asks
 * PlayerActivity.findThumbBase for a result. Mode 1 downloads the URL and decodes it as a Bitmap,
 * posting null on any failure.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenrelin.nrplayer.PlayerActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

public final class ChannelFetchTask implements Runnable {
    /**
     * Zero selects redirect resolution; any other value selects the image download.
     */
    public final int mode;
    public final PlayerActivity activity;
    public final Channel channel;
    public final String url;

    /**
     * Builds a mode 0 task; url is only passed through to the posted MediaLoadTask.
     */
    public ChannelFetchTask(PlayerActivity activity, Channel channel, String url) {
        this.mode = 0;
        this.activity = activity;
        this.channel = channel;
        this.url = url;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;

        switch (this.mode) {
            case 0: {
                // resolves a timeshifted stream for the channel

                SimpleDateFormat fmtM = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US);
                PlayerActivity act = this.activity;
                // Both formatters use the activity's time zone, so the minute path and the hourly
                // stamp are not in the device default zone.
                fmtM.setTimeZone(act.timeZone);
                SimpleDateFormat fmtH = new SimpleDateFormat("yyyyMMdd-HH", Locale.US);
                fmtH.setTimeZone(act.timeZone);

                // One encoder is reused for every appended query value and is also handed to
                // findThumbBase.
                IdEncoder encoder = new IdEncoder(5);

                Pair resolved = null;
                // ten minutes back, rounded down to the minute
                String target = act.tsBase + "/2/"
                        + fmtM.format(new Date(((System.currentTimeMillis() - 600_000L) / 60_000L) * 60_000L)) + "/" + channel.id + ".ts";

                // follows up to 4 redirects until one leads to a usable stream
                for (int attempt = 0; attempt < 4; attempt++) {
                    Pair step = PlayerActivity.probeUrl(target, false);
                    // The first element is read as the HTTP status and the second as the next URL.
                    int status = ((Number) step.getFirst()).intValue();

                    target = (String) step.getSecond();
                    // target is overwritten before this check, so any non-3xx status, for example
                    // 200, or an empty location ends the loop with resolved still null.
                    if (status < 300 || status >= 400 || target == null || target.isEmpty()) {
                        break;
                    }

                    int queryStart = StringsKt.indexOf(target, '?', 0, false);
                    // Everything after the first '?' is the query; a URL without '?' gives an
                    // empty query.
                    String query = queryStart == -1 ? "" : target.substring(queryStart + 1, target.length());
                    // A query with no '&' becomes a one-element list; otherwise pieces stays null
                    // and is split below.
                    List<String> pieces = StringsKt.indexOf(query, "&", 0, false) != -1
                            ? null : CollectionsKt.listOf(query.toString());
                    if (pieces == null) {
                        // split path
                        int startIndex = 0;
                        ArrayList<String> parts = new ArrayList<>(10);
                        while (true) {
                            int ampersand = StringsKt.indexOf(query, "&", startIndex, false);
                            if (ampersand == -1) break;
                            parts.add(query.subSequence(startIndex, ampersand).toString());
                            startIndex = ampersand + 1;
                        }
                        // The tail after the last '&' is added after the loop, so "a=1&b=2" yields
                        // "a=1" and "b=2".
                        parts.add(query.subSequence(startIndex, query.length()).toString());
                        pieces = parts;
                    }

                    HashMap params = new HashMap<>();
                    for (String p : pieces) {
                        int eq = StringsKt.indexOf(p, '=', 0, false);
                        // Pieces without '=' or starting with '=' are skipped; a repeated key
                        // keeps its last value, and a value that fails to decode is kept raw.
                        if (eq > 0) {
                            String key = p.substring(0, eq);
                            String value = p.substring(eq + 1);
                            try { value = URLDecoder.decode(value, "UTF-8"); } catch (Throwable ignored) { }
                            params.put(key, value);
                        }
                    }

                    String token = (String) params.get("np");
                    // np is optional; when present it is appended after user and pass for both URL
                    // shapes.
                    String npPart = token != null ? "&np=" + encoder.encode(token) : "";

                    Pattern portalRx = Pattern.compile("^(https?://[^/?#]+)/stalker_portal/storage/get\\.php\\?");
                    // The getClass calls here and below serve only as null checks.
                    portalRx.getClass();
                    Matcher portalM = portalRx.matcher(target);
                    portalM.getClass();
                    // Group 1 captures the scheme and host of a stalker_portal get.php URL.
                    MatchResult portalMatch = portalM.find(0) ? portalM.toMatchResult() : null;

                    if (portalMatch != null) {
                        // stalker portal URL
                        String chId = (String) params.get("ch_id");
                        String user = (String) params.get("user");
                        String pass = (String) params.get("pass");
                        // Without all three query values no result is produced.
                        if (chId != null && user != null && pass != null) {
                            String host = portalMatch.group(1);
                            StringBuilder authQuery = new StringBuilder();
                            authQuery.append("?user=").append(encoder.encode(user));
                            authQuery.append("&pass=").append(encoder.encode(pass));
                            authQuery.append(npPart);

                            resolved = PlayerActivity.findThumbBase(encoder, fmtH, host, chId, authQuery.toString());
                        }
                        // A portal URL always ends redirect following, whether or not findThumbBase
                        // returned a result.
                        break;
                    }

                    // timeshift-style URL
                    Pattern tsRx = Pattern.compile("^(https?://[^/?#]+)/timeshift/([^/]+)/([^/]+)/\\d+/[^/]+/([^/?#]+)\\.ts");
                    tsRx.getClass();
                    Matcher tsM = tsRx.matcher(target);
                    tsM.getClass();
                    MatchResult tsGroups = tsM.find(0) ? tsM.toMatchResult() : null;

                    // A URL of neither shape ends the loop without a result.
                    if (tsGroups == null) {
                        break;
                    }

                    String host = tsGroups.group(1);

                    String chId = tsGroups.group(4);
                    chId.getClass();
                    // Path segments are percent-decoded here; a segment that fails to decode stays
                    // raw.
                    try { chId = URLDecoder.decode(chId, "UTF-8"); } catch (Throwable ignored) { }
                    chId.getClass();

                    String user = tsGroups.group(2);
                    user.getClass();
                    try { user = URLDecoder.decode(user, "UTF-8"); } catch (Throwable ignored) { }
                    user.getClass();

                    String pass = tsGroups.group(3);
                    pass.getClass();
                    try { pass = URLDecoder.decode(pass, "UTF-8"); } catch (Throwable ignored) { }
                    pass.getClass();

                    StringBuilder authQuery = new StringBuilder();
                    authQuery.append("?user=").append(encoder.encode(user));
                    authQuery.append("&pass=").append(encoder.encode(pass));
                    authQuery.append(npPart);

                    resolved = PlayerActivity.findThumbBase(encoder, fmtH, host, chId, authQuery.toString());
                    // A null result repeats the loop, and the next probeUrl call starts
                    // from the URL just reached.
                    if (resolved != null) break;
                }

                // The result is posted even when null, so the main thread always receives a
                // response for this url.
                act.mainHandler.post(new MediaLoadTask(act, this.url, this.channel, resolved));
                return;
            }
            default: {
                // loads an image from the URL

                String strUrl = this.url;

                try {
                    URLConnection conn = new URL(strUrl).openConnection();
                    conn.getClass();
                    // A non-HTTP URL fails this cast and, like any other failure, leaves the
                    // bitmap null.
                    HttpURLConnection con = (HttpURLConnection) conn;
                    con.setRequestProperty("User-Agent", "NRPlayer");
                    // The connect and read timeouts, five and eight seconds, bound how long this
                    // task can block.
                    con.setConnectTimeout(5000);
                    con.setReadTimeout(8000);
                    int responseCode = con.getResponseCode();
                    // Only status 200 is decoded; any other status releases the connection and
                    // posts a null bitmap.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = con.getInputStream();
                        Bitmap decoded;
                        try {
                            decoded = BitmapFactory.decodeStream(inputStream);
                        } catch (Throwable th) {
                            // A decode failure is passed to closeFinally with the stream and then
                            // rethrown, and the outer catch absorbs it.
                            CloseableKt.closeFinally(inputStream, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(inputStream, null);
                        bitmap = decoded;
                    } else {
                        con.disconnect();
                    }
                } catch (Throwable e) {
                    // any failure leaves the bitmap null
                }

                PlayerActivity activity = this.activity;
                activity.mainHandler.post(new MediaLoadTask(activity, strUrl, bitmap, this.channel, 2));
                return;
            }
        }
    }

    /**
     * Builds a mode 1 task; its argument order differs from the mode 0 constructor.
     */
    public ChannelFetchTask(String url, PlayerActivity activity, Channel channel) {
        this.mode = 1;
        this.url = url;
        this.activity = activity;
        this.channel = channel;
    }
}

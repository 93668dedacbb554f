/*
 * Runs the player screen and its overlays. handleBack closes whichever layer is open, in a fixed
 * order, before leaving. The list methods switch which of the group, mode and channel lists is
 * showing, and updateControls keeps the transport buttons in step with the playback position.
 * Preview thumbnails come from hourly sprite sheets found through three lookups (per-channel
 * source, per-hour frame index, sprite bitmap); each lookup is fetched on thumbExecutor and
 * deduplicated through the shared pendingKeys set. EPG lists and images go through their own
 * caches before any network or executor work, and the view fields must be assigned before these
 * methods read them, or an exception naming the field is thrown.
 */
package com.fenrelin.nrplayer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import unnamed.AnswerListener;
import unnamed.ArchiveListCallback;
import unnamed.CachedResult;
import unnamed.Channel;
import unnamed.ChannelFetchTask;
import unnamed.ChannelKey;
import unnamed.ChoiceCallback;
import unnamed.ChoiceClickListener;
import unnamed.EmptyLists;
import unnamed.EpgProgram;
import unnamed.ImageCache;
import unnamed.ImageLoadTask;
import unnamed.Intrinsics;
import unnamed.LazyValue;
import unnamed.ListUtils;
import unnamed.MediaLoadTask;
import unnamed.Player;
import unnamed.PlayerTask;

public final class PlayerActivity extends Activity {
    public boolean hasNavigation;
    public ScrollView det;
    public boolean epgListShown;
    public long lastEventTime;
    public PlayerTask pendingTask;
    public EpgProgram activeSchedule;
    public ListView menu;
    public long anchorTime;
    public TextView statusText;
    public long archiveStart;
    public PlayerTask onTickListener;
    public int pendingIndex;
    public boolean infoVisible;
    public Player player;
    public LinearLayout controlsLayout2;
    public ImageView tPlay;
    public ImageView tRew;
    public ImageView tFwd;
    public ImageView tLive;
    public ImageView tRadio;
    public LinearLayout info;
    /**
     * Time of the last accepted back press; handleBack measures its 300 ms window from this value.
     */
    public long lastTapMs;
    public LinearLayout vbar;
    public TextView labelText;
    public int currentIndex;
    public View contentView;
    public ProgressBar loadBar;
    public LinearLayout thumbBox;
    public LinearLayout panel;
    public ImageView thumbImg;
    public TextView headerText;
    public ListView lvG;
    public TextView thumbTime;
    public ListView lvN;
    public FrameLayout exitBox;
    public ListView lvC;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ArrayList groups = new ArrayList<>();
    public String pinCode = "0000";
    public String groupFilter = "*";
    public ArrayList channels = new ArrayList<>();
    public boolean tvMode = true;
    /**
     * Maps a channel index to a pair of fetch time and EPG list, read and refreshed through
     * loadEpg.
     */
    public final HashMap epgCache = new HashMap<>();
    public String mode = "live";
    /**
     * Lifetime of a non-empty EPG cache entry: 300000 ms is five minutes.
     */
    public long cacheTtlMs = 300000L;
    public int percent = 100;
    public String searchQuery = "";
    public int columnCount = 8;
    public String baseUrl = "";
    public TimeZone timeZone;
    public String sourceName;
    public List modes;
    public List groupEntries;
    public final HashSet markedIds;
    public ArrayList allChannels;
    public String selectedGroup;
    public final HashMap archiveCache;
    public final int accentColor;
    public final LazyValue featureEnabled;
    public final ImageCache imageCache;
    /**
     * loadImage shows the placeholder at once for any URL in this set and never queues a load for
     * it.
     */
    public final HashSet failedUrls;
    public final ExecutorService imageExecutor;
    /**
     * loadImage shows the placeholder for URLs in this set even when imageCache holds a bitmap for
     * them.
     */
    public final Set noImageKeys;
    /**
     * Maps a channel id to a pair of URL prefix and suffix for thumbnails; a key mapped to null
     * makes showThumbnail hide the preview.
     */
    public final HashMap thumbSources;
    /**
     * Keys of thumbnail fetches already queued; showThumbnail submits a task only when add returns
     * true, so a source, index or sprite key is requested once while it stays in the set.
     */
    public final HashSet pendingKeys;
    /**
     * Sprite sheet bitmaps keyed by the full sprite key that showThumbnail builds.
     */
    public final LruCache thumbCache;
    /**
     * Sprite keys for which showThumbnail hides the preview instead of fetching.
     */
    public final HashSet missingThumbs;
    /**
     * Maps an hour key (prefix plus yyyyMMdd-HH) to a pair of fetch time and an int array: first
     * frame, end frame (exclusive), and an optional flag where 1 adds "h" to the sprite name.
     */
    public final HashMap thumbIndex;
    public final ExecutorService thumbExecutor;
    /**
     * The sprite key most recently requested by showThumbnail.
     */
    public String lastThumbKey;
    public final LazyValue deferredValue;

    /**
     * Closes the top-most layer first, in this order: exit box, menu, side panel, info bar in TV
     * mode, scheduled or anchored playback in TV mode, the bar in touch mode. After that it asks
     * before exit in TV mode with navigation, and otherwise finishes.
     */
    public final void handleBack() {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore repeated back presses within 300 ms
        if (currentTimeMillis - lastTapMs < 300L) {
            return;
        }
        // Only accepted presses move the reference point. With presses at 1000, 1250 and 1300 ms,
        // the second is dropped and the third passes, since 1300 - 1000 is not below 300.
        lastTapMs = currentTimeMillis;
        View exitBox = this.exitBox;
        if (exitBox == null) {
            Intrinsics.throwUninitializedPropertyAccessException("exitBox");
            throw null;
        }
        // Visibility 0 is View.VISIBLE and 8 is View.GONE throughout this class.
        if (exitBox.getVisibility() == 0) {
            restoreFocus();
            return;
        }
        View menu = this.menu;
        if (menu == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menu");
            throw null;
        }
        if (menu.getVisibility() == 0) {
            hideMenu();
            return;
        }
        View panel = this.panel;
        if (panel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("panel");
            throw null;
        }
        if (panel.getVisibility() == 0) {
            View lvN = this.lvN;
            if (lvN == null) {
                Intrinsics.throwUninitializedPropertyAccessException("lvN");
                throw null;
            }
            // Only when the mode list has focus, in TV mode with navigation, does back step out of
            // that list instead of closing the whole panel.
            if (lvN.hasFocus() && this.tvMode && hasNavigation) {
                leaveModeList();
                return;
            }
            hidePanel();
            return;
        }
        if (this.tvMode) {
            View info = this.info;
            if (info == null) {
                Intrinsics.throwUninitializedPropertyAccessException("info");
                throw null;
            }
            if (info.getVisibility() == 0) {
                View infoView = this.info;
                if (infoView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("info");
                    throw null;
                }
                infoView.setVisibility(8);
                return;
            }
        }
        boolean tvMode = this.tvMode;
        // While a schedule is active or anchorTime is set in TV mode, back calls playChannelAt for
        // currentIndex instead of leaving.
        if (tvMode && (activeSchedule != null || anchorTime > 0L)) {
            playChannelAt(currentIndex);
            return;
        }
        if (!tvMode) {
            View vbar = this.vbar;
            if (vbar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vbar");
                throw null;
            }
            if (vbar.getVisibility() == 0) {
                hideVbar();
                return;
            }
        }
        if (this.tvMode && hasNavigation) {
            confirmExit();
            return;
        }
        finish();
    }

    /**
     * Builds a horizontal, vertically centred row with two clickable labels aligned to start and
     * end. A width of 0 with weight 1 on each label splits the row evenly. ChoiceClickListener
     * gets 0 or 1 along with its callback so it can tell which side was tapped.
     */
    public final LinearLayout buildChoiceRow(String startText, String endText, ChoiceCallback startAction, ChoiceCallback endAction) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(0);
        layout.setGravity(16);
        layout.setPadding(dp(12), dp(5), dp(12), dp(5));
        TextView startView = createLabel(this, startText, true, 8388611);
        startView.setPadding(0, dp(6), 0, dp(6));
        startView.setOnClickListener(new ChoiceClickListener(this, startAction, 0));
        layout.addView(startView, new LinearLayout.LayoutParams(0, -2, 1.0F));
        TextView endView = createLabel(this, endText, false, 8388613);
        endView.setPadding(0, dp(6), 0, dp(6));
        endView.setOnClickListener(new ChoiceClickListener(this, endAction, 1));
        layout.addView(endView, new LinearLayout.LayoutParams(0, -2, 1.0F));
        return layout;
    }

    /**
     * A preview needs a non-empty baseUrl and a channel without noPreview; otherwise the box is
     * hidden.
     */
    public final void showThumbnail(Channel channel, long time) {
        if (baseUrl.length() != 0) {
            boolean noPreview = channel.noPreview;
            int id = channel.id;
            if (!noPreview) {
                Integer key = id;
                HashMap thumbSources = this.thumbSources;
                boolean containsKey = thumbSources.containsKey(key);
                Executor executor = thumbExecutor;
                HashSet pending = pendingKeys;
                if (!containsKey) {
                    hideThumbBox();
                    // With no source entry yet, the preview hides and one ChannelFetchTask is
                    // queued under "src" plus the id, for example "src42".
                    String sourceKey = "src" + id;
                    if (pending.add(sourceKey)) {
                        executor.execute(new ChannelFetchTask(this, channel, sourceKey));
                        return;
                    }
                } else {
                    CachedResult source = (CachedResult) thumbSources.get(id);
                    // A stored null marks a channel that has no thumbnail source.
                    if (source == null) {
                        hideThumbBox();
                        return;
                    }
                    String prefix = (String) source.first;
                    String suffix = (String) source.second;
                    Calendar instance = Calendar.getInstance(timeZone);
                    instance.setTimeInMillis(time);
                    Locale locale = Locale.US;
                    DateFormat format = new SimpleDateFormat("yyyyMMdd-HH", locale);
                    format.setTimeZone(timeZone);
                    String hour = format.format(new Date(time));
                    // Worked example: 14:37:25 gives 37*60 + 25 = 2245 seconds and frame 187. An
                    // hour spans frames 0 to 299.
                    int minuteSeconds = instance.get(12) * 60;
                    // One frame per 12 seconds within the hour
                    int frame = (instance.get(13) + minuteSeconds) / 12;
                    String indexKey = prefix + hour;
                    DateFormat currentFormat = new SimpleDateFormat("yyyyMMdd-HH", locale);
                    currentFormat.setTimeZone(timeZone);
                    // The running hour is found by formatting the current time with the same
                    // pattern and zone.
                    boolean currentHour = Intrinsics.areEqual(hour, currentFormat.format(new Date()));
                    CachedResult index = (CachedResult) thumbIndex.get(indexKey);
                    // The index of the running hour is refreshed once a minute
                    if (index == null || currentHour && System.currentTimeMillis() - ((Number) index.first).longValue() > 60000L) {
                        // A stale index is still used for this call while its refresh is queued;
                        // only a missing index hides the preview.
                        if (pending.add(indexKey)) {
                            executor.execute(new MediaLoadTask(indexKey, suffix, this, channel));
                        }
                        if (index == null) {
                            hideThumbBox();
                            return;
                        }
                    }
                    int[] range = (int[]) index.second;
                    if (range == null) {
                        hideThumbBox();
                        return;
                    }
                    // In a past hour whose index ends at 290 or later, a time beyond the last
                    // frame snaps to it: with end 298, frame 299 becomes 297.
                    if (!currentHour) {
                        int end = range[1];
                        if (frame >= end && end >= 290) {
                            frame = end - 1;
                        }
                    }
                    // Frames outside the half-open range from range[0] to range[1] hide the
                    // preview.
                    if (frame < range[0] || frame >= range[1]) {
                        hideThumbBox();
                        return;
                    }
                    // The sprite number is frame / 50, so frame 187 adds "-3" after the hour
                    // string, then "h" when range[2] is 1, then ".jpg" and the suffix.
                    String spriteKey = prefix + hour + "-" + frame / 50 + (range.length > 2 && range[2] == 1 ? "h" : "") + ".jpg" + suffix;
                    lastThumbKey = spriteKey;
                    Bitmap bitmap = (Bitmap) thumbCache.get(spriteKey);
                    if (bitmap != null) {
                        // Each sprite holds 50 frames in a 10 x 5 grid
                        int cellWidth = bitmap.getWidth() / 10;
                        int cellHeight = bitmap.getHeight() / 5;
                        // Frame 187 is cell 37: column 37 % 10 = 7 and row 37 / 10 = 3, so the
                        // crop starts 7 cell widths across and 3 cell heights down.
                        int cell = frame % 50;
                        // A bitmap narrower than 10 or shorter than 5 pixels gives a zero cell
                        // size, and the preview is hidden instead of cropped.
                        if (cellWidth > 0 && cellHeight > 0) {
                            ImageView thumbImg = this.thumbImg;
                            if (thumbImg == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("thumbImg");
                                throw null;
                            }
                            thumbImg.setImageBitmap(Bitmap.createBitmap(bitmap, cell % 10 * cellWidth, cell / 10 * cellHeight, cellWidth, cellHeight));
                            TextView thumbTime = this.thumbTime;
                            if (thumbTime == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("thumbTime");
                                throw null;
                            }
                            thumbTime.setText(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(time)));
                            View thumbBox = this.thumbBox;
                            if (thumbBox == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("thumbBox");
                                throw null;
                            }
                            thumbBox.setVisibility(0);
                            View thumbBoxView = this.thumbBox;
                            if (thumbBoxView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("thumbBox");
                                throw null;
                            }
                            // PlayerTask 11 is posted to thumbBox, so it runs on the UI thread
                            // after this call has made the box visible.
                            thumbBoxView.post(new PlayerTask(11, this));
                            return;
                        }
                        hideThumbBox();
                        return;
                    }
                    if (missingThumbs.contains(spriteKey)) {
                        hideThumbBox();
                        return;
                    }
                    // For a sprite not yet cached, one fetch is queued and the box keeps whatever
                    // it was already showing.
                    if (pending.add(spriteKey)) {
                        executor.execute(new ChannelFetchTask(spriteKey, this, channel));
                    }
                }
                return;
            }
        }
        hideThumbBox();
    }

    /**
     * Shows only the channel list, hiding the mode and group lists, and scrolls it to index.
     * epgListShown is cleared before updateEpgVisibility runs.
     */
    public final void showChannelList(int index) {
        epgListShown = false;
        View lvN = this.lvN;
        if (lvN == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvN");
            throw null;
        }
        lvN.setVisibility(8);
        ListView lvG = this.lvG;
        if (lvG == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvG");
            throw null;
        }
        setListVisibility(lvG, 8);
        updateEpgVisibility();
        ListView lvC = this.lvC;
        if (lvC == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvC");
            throw null;
        }
        scrollListTo(lvC, index);
    }

    /**
     * Shows the group list, hides the mode list and details, and scrolls to the entry whose first
     * value equals selectedGroup. For groups "All", "News", "Sport" with selectedGroup "News", it
     * scrolls to 1; with no match it scrolls to 0.
     */
    public final void showGroupList() {
        int fallback = 0;
        epgListShown = false;
        updateEpgVisibility();
        View lvN = this.lvN;
        if (lvN == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvN");
            throw null;
        }
        lvN.setVisibility(8);
        ListView lvG = this.lvG;
        if (lvG == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvG");
            throw null;
        }
        setListVisibility(lvG, 0);
        View det = this.det;
        if (det == null) {
            Intrinsics.throwUninitializedPropertyAccessException("det");
            throw null;
        }
        det.setVisibility(8);
        ListView groupList = this.lvG;
        if (groupList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvG");
            throw null;
        }
        ArrayList groups = this.groups;
        int size = groups.size();
        int found = 0;
        int position = 0;
        while (true) {
            if (position >= size) {
                found = -1;
                break;
            }
            Object item = groups.get(position);
            position++;
            if (Intrinsics.areEqual(((CachedResult) item).first, selectedGroup)) {
                break;
            }
            found++;
        }
        scrollListTo(groupList, found >= 0 ? found : fallback);
    }

    public final boolean isFeatureEnabled() {
        return (Boolean) featureEnabled.getValue();
    }

    /**
     * Shows the group and mode lists side by side and hides details. It then scrolls the mode list
     * to the entry in modes whose first value equals mode, or to 0 when none matches.
     */
    public final void showModeList() {
        int fallback = 0;
        epgListShown = false;
        updateEpgVisibility();
        ListView lvG = this.lvG;
        if (lvG == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvG");
            throw null;
        }
        setListVisibility(lvG, 0);
        View lvN = this.lvN;
        if (lvN == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvN");
            throw null;
        }
        lvN.setVisibility(0);
        View det = this.det;
        if (det == null) {
            Intrinsics.throwUninitializedPropertyAccessException("det");
            throw null;
        }
        det.setVisibility(8);
        ListView modeList = this.lvN;
        if (modeList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvN");
            throw null;
        }
        Iterator iterator = modes.iterator();
        int found = 0;
        while (true) {
            if (!iterator.hasNext()) {
                found = -1;
                break;
            }
            if (Intrinsics.areEqual(((CachedResult) iterator.next()).first, mode)) {
                break;
            }
            found++;
        }
        scrollListTo(modeList, found >= 0 ? found : fallback);
    }

    /**
     * Posts PlayerTask 6 at once, then schedules the overlay hide 7000 ms later.
     */
    public final void scheduleAutoHide() {
        PlayerTask task = new PlayerTask(6, this);
        mainHandler.post(task);
        scheduleOverlayHide(7000L);
    }

    /**
     * Returns a cached list while it is fresh: non-empty lists last cacheTtlMs, empty ones 30 s.
     * With the default TTL, a list cached 100 s ago is returned, while an empty list cached 40 s
     * ago is requested again. Without apiClient it answers with an empty list and caches nothing.
     * The time taken before the request is the one handed to ArchiveListCallback.
     */
    public final void loadEpg(int channelIndex, AnswerListener out) {
        long currentTimeMillis = System.currentTimeMillis();
        CachedResult cached = (CachedResult) this.epgCache.get(channelIndex);
        if (cached != null) {
            long cacheTime = ((Number) cached.first).longValue();
            List cachedList = (List) cached.second;
            // Empty results are retried after 30 seconds
            if (currentTimeMillis - cacheTime <= (cachedList.isEmpty() ? 30000L : cacheTtlMs)) {
                out.onResult(cachedList);
                return;
            }
        }
        ChannelKey client = MainActivity.apiClient;
        if (client == null) {
            out.onResult(EmptyLists.INSTANCE);
            return;
        }
        client.request("epg", channelIndex, new ArchiveListCallback(this, channelIndex, currentTimeMillis, out));
    }

    /**
     * Removing onTickListener from mainHandler stops a queued run from firing after the info bar
     * is hidden.
     */
    public final void hideInfo() {
        infoVisible = false;
        View info = this.info;
        if (info == null) {
            Intrinsics.throwUninitializedPropertyAccessException("info");
            throw null;
        }
        info.setVisibility(8);
        PlayerTask task = onTickListener;
        if (task != null) {
            mainHandler.removeCallbacks(task);
        }
    }

    /**
     * The view is tagged with the url first, so it records the latest URL it was asked to show.
     * Empty or listed-as-failed URLs get the placeholder, and a cached bitmap is shown unless the
     * url is in noImageKeys. Otherwise the view is cleared and an ImageLoadTask is queued, one for
     * every call on an uncached url.
     */
    public final void loadImage(ImageView view, String url, boolean isIcon) {
        view.setTag(url);
        if (url.length() == 0 || failedUrls.contains(url)) {
            view.setImageDrawable(placeholderDrawable(isIcon));
            return;
        }
        Bitmap bitmap = (Bitmap) imageCache.get(url);
        if (bitmap != null) {
            if (noImageKeys.contains(url)) {
                view.setImageDrawable(placeholderDrawable(isIcon));
                return;
            }
            view.setImageBitmap(bitmap);
            return;
        }
        view.setImageDrawable(null);
        ImageLoadTask task = new ImageLoadTask(url, this, view, isIcon);
        imageExecutor.execute(task);
    }

    public final void updateControls() {
        // Returns quietly while controlsLayout2 is unset, so it may be called before the controls
        // are built.
        if (controlsLayout2 == null) {
            return;
        }
        ImageView tPlay = this.tPlay;
        if (tPlay == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tPlay");
            throw null;
        }
        Player player = this.player;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("p");
            throw null;
        }
        tPlay.setImageResource(player.isPlaying() ? com.fenrelin.nrplayer.R.drawable.nr_t_pause
                : com.fenrelin.nrplayer.R.drawable.nr_t_play);
        ArrayList channels = this.channels;
        boolean catchup = hasCatchup((Channel) ListUtils.getOrNull(currentIndex, channels));
        int visible = 0;
        int enabled;
        // Seeking is offered when the current channel has catchup or a schedule is active;
        // otherwise rewind and forward dim to 0.35 alpha.
        if (!catchup && activeSchedule == null) {
            enabled = 0;
        } else {
            enabled = 1;
        }
        View tRew = this.tRew;
        if (tRew == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tRew");
            throw null;
        }
        float dimmed = 0.35F;
        tRew.setAlpha(enabled != 0 ? 1.0F : 0.35F);
        View tFwd = this.tFwd;
        if (tFwd == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tFwd");
            throw null;
        }
        // Forward also needs anchorTime or archiveStart above zero to show at full alpha.
        tFwd.setAlpha(enabled != 0 && (anchorTime > 0L || archiveStart > 0L) ? 1.0F : dimmed);
        ImageView tRadio = this.tRadio;
        if (tRadio == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tRadio");
            throw null;
        }
        // In radio mode this button shows the live icon, otherwise the radio icon.
        tRadio.setImageResource(Intrinsics.areEqual(mode, "radio") ? com.fenrelin.nrplayer.R.drawable.nr_live
                : com.fenrelin.nrplayer.R.drawable.nr_radio);
        ImageView tLive = this.tLive;
        if (tLive == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tLive");
            throw null;
        }
        // The live button is re-tinted with accentColor on every update.
        tLive.setColorFilter(accentColor);
        ImageView tLiveView = this.tLive;
        if (tLiveView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tLive");
            throw null;
        }
        // The live button is only shown while playing the archive
        tLiveView.setVisibility(activeSchedule == null && anchorTime <= 0L && archiveStart <= 0L ? 8 : visible);
    }
}

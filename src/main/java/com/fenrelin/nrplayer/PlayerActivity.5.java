/*
 * Drives a channel player screen. It builds an options menu from the current channel and the
 * player's track state, returns the channel browser to the active group and channel, and handles
 * pause and resume, shifting back in time for channels that support catch-up. Every method reads
 * the current channel as the entry at currentIndex in channels2, and it works through the player
 * and views held in fields. Each of those fields is checked first, and a null one ends the method.
 * Delayed work is posted to the one main-thread Handler, and each scheduler removes its previous
 * task before posting, so at most one task of each kind is pending.
 */
package com.fenrelin.nrplayer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import unnamed.ArrayUtils;
import unnamed.BooleanProvider;
import unnamed.CachedResult;
import unnamed.Channel;
import unnamed.ChannelEpgCallback;
import unnamed.EpgProgram;
import unnamed.FavoriteClickListener;
import unnamed.IndexIterator;
import unnamed.IndexRange;
import unnamed.IntParser;
import unnamed.ListUtils;
import unnamed.MathUtils;
import unnamed.MenuAdapter;
import unnamed.MenuItem;
import unnamed.PlaybackControls;
import unnamed.PlayerMenuTask;
import unnamed.PlayerSurfaceView;
import unnamed.PlayerTask;
import unnamed.ReadOnlyList;
import unnamed.ResizeModeRunnable;
import unnamed.RuntimeChecks;
import unnamed.Track2;
import unnamed.TrackClickListener;
import unnamed.TrackGroup2;
import unnamed.VideoPlayer;

public final class PlayerActivity extends Activity {
    public boolean autoPlay;
    public boolean epgVisible;
    public EpgProgram activeSchedule;
    public ListView menuList;
    /**
     * When zero or less and no schedule is active, timeShiftChannel treats a playing stream as
     * already live and leaves it alone; togglePlayPause2 records a pause time only while this is
     * exactly zero.
     */
    public long anchorTime;
    /**
     * Wall-clock time in milliseconds at which live playback of a catch-up channel was paused, or
     * zero; togglePlayPause2 sets and reads it, and both resuming and timeShiftChannel clear it.
     */
    public long lastPosition;
    /**
     * Retry task that may be posted on mainHandler; timeShiftChannel removes it and sets this back
     * to null so an old retry can't run after a shift.
     */
    public PlayerMenuTask pendingRetry;
    /**
     * Task last posted by scheduleOverlayHide, kept so the next call can cancel it.
     */
    public PlayerTask onReadyListener;
    public int switchCount;
    /**
     * Task last posted by scheduleAutoHide2, kept so the next call can cancel it.
     */
    public PlayerTask autoHideTask;
    public int retryCount;
    public int errorCount;
    public VideoPlayer player;
    public long lastTimeShiftMs;
    public LinearLayout controlsLayout2;
    public PlayerSurfaceView playerView;
    public int durationMs;
    public FrameLayout panel3;
    public ImageView logoView;
    public LinearLayout infoPanel;
    public TextView clockView;
    /**
     * Index into channels2, not into allChannels; resetChannelView maps it to a list position by
     * matching channel ids.
     */
    public int currentIndex;
    public TextView epgTimeLabel;
    public LinearLayout thumbBox;
    public View divider;
    public ProgressBar spinner;
    public LinearLayout infoAudio;
    public LinearLayout panel;
    public TextView infoQuality;
    public ListView groupList;
    public ListView epgListView;
    public PlaybackControls playbackControls;
    public ListView channelList;
    /**
     * Bound to the main looper, so posted tasks run on the UI thread, where views may be touched.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ArrayList channels = new ArrayList<>();
    public final ArrayList groupItems = new ArrayList<>();
    /**
     * Holds channel ids; buildMenu offers removal when the current channel's id is present and
     * addition otherwise.
     */
    public final HashSet favoriteIds = new HashSet<>();
    /**
     * Group key the channel list is filtered by, compared with the value of each entry in
     * groupItems; "*" is the starting value.
     */
    public String groupFilter = "*";
    public ArrayList channels2 = new ArrayList<>();
    /**
     * When false, buildMenu leaves out the favorite row and resetChannelView does nothing.
     */
    public boolean autoPlay2 = true;
    public final HashMap epgCache = new HashMap<>();
    public int maxItems = 100;
    public int maxItems2 = 100;
    public String sourceName;
    public List sourceList;
    public ArrayList allChannels;
    public final int colorBase;
    public final int colorAccent;
    public final int colorError;
    public final int colorPicture;
    public final int colorSuccess;
    public final HashSet failedUrls;
    public final HashMap cachedLogos;
    public List menuItems;
    public final BooleanProvider drawerLockProvider;

    /**
     * Rebuilds the options menu from scratch on each call: an optional favorite toggle, a header
     * and one row per audio track, a subtitle section with an off row, then the three picture
     * modes, shown in place of the info panel. Row listeners capture the channel, group and track
     * index at build time, so the menu must be rebuilt after the tracks or the channel change.
     */
    public final void buildMenu() {
        // 3 is both the text track type and the stretch resize mode
        Integer three = 3;
        ArrayList channels2 = this.channels2;
        Channel channel = (Channel) ListUtils.getOrNull(currentIndex, channels2);
        ArrayList items = new ArrayList<>();
        if (this.autoPlay2 && channel != null) {
            Integer id = channel.id;
            String key;
            String defaultText;
            if (favoriteIds.contains(id)) {
                key = "favDel";
                defaultText = "Премахни от любими";
            } else {
                key = "favAdd";
                defaultText = "Добави в любими";
            }
            String text = getStringOrDefault(key, defaultText);
            FavoriteClickListener favoriteListener = new FavoriteClickListener(0, channel, this);
            items.add(new MenuItem(text, R.drawable.nr_star, colorSuccess, false, favoriteListener, 24));
        }
        VideoPlayer player1 = this.player;
        if (player1 == null) {
            // throw null makes sure the method ends here even if the helper returns.
            RuntimeChecks.throwUninitialized("p");
            throw null;
        }
        // Tracks are read once here, so the selected flags on the rows reflect this snapshot only.
        ReadOnlyList allGroups = player1.getTracks().items;
        ArrayList audioGroups = new ArrayList<>();
        int allGroupCount = allGroups.size();
        int groupScan = 0;
        while (groupScan < allGroupCount) {
            Object next = allGroups.get(groupScan);
            groupScan++;
            // Type 1 picks the audio groups; the same scan runs again below with type 3 for
            // subtitles, reading the tracks afresh.
            if (((TrackGroup2) next).info.type == 1) {
                audioGroups.add(next);
            }
        }
        if (!audioGroups.isEmpty()) {
            String audioHeader = getStringOrDefault("audio", "Звук");
            items.add(new MenuItem(audioHeader, R.drawable.nr_audio, colorAccent, false, null, 48));
        }
        int audioGroupCount = audioGroups.size();
        int audioNumber = 0;
        int audioGroupIndex = 0;
        while (audioGroupIndex < audioGroupCount) {
            TrackGroup2 group = (TrackGroup2) audioGroups.get(audioGroupIndex);
            audioGroupIndex++;
            int trackCount = group.trackCount;
            for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                Track2 track = group.getTrack(trackIndex);
                String label = track.label;
                String language = track.language;
                String path = track.path;
                // Only the last path segment is shown, so "a/b/en.aac" becomes "en.aac"; a path
                // without a slash is kept whole.
                if (path != null) {
                    int slash = IntParser.lastIndexOf(path, '/');
                    if (slash != -1) {
                        path = path.substring(slash + 1, path.length());
                    }
                } else {
                    path = null;
                }
                String[] parts = {label, language, path};
                ArrayList presentParts = new ArrayList<>();
                for (int partIndex = 0; partIndex < 3; partIndex++) {
                    String part = parts[partIndex];
                    if (part != null) {
                        presentParts.add(part);
                    }
                }
                // Missing parts are skipped before joining, so label "Stereo", no language and
                // path "en.aac" give "Stereo · en.aac" and the row text "1: Stereo · en.aac".
                String description = ListUtils.joinToString(presentParts, " · ", null, null, null, 62);
                boolean trackSelected = group.selected[trackIndex];
                // audioNumber runs across all audio groups, so numbering continues instead of
                // restarting in each group, and the listener receives the same one-based number
                // that the row shows.
                audioNumber++;
                String text = audioNumber + ": " + description;
                TrackClickListener trackListener = new TrackClickListener(this, group, trackIndex, channel, track, audioNumber, description, 0);
                items.add(new MenuItem(text, 0, colorAccent, trackSelected, trackListener, 8));
            }
        }
        VideoPlayer player2 = this.player;
        if (player2 == null) {
            RuntimeChecks.throwUninitialized("p");
            throw null;
        }
        ReadOnlyList allGroups2 = player2.getTracks().items;
        ArrayList subtitleGroups = new ArrayList<>();
        int allGroupCount2 = allGroups2.size();
        int groupScan2 = 0;
        while (groupScan2 < allGroupCount2) {
            Object next = allGroups2.get(groupScan2);
            groupScan2++;
            if (((TrackGroup2) next).info.type == 3) {
                subtitleGroups.add(next);
            }
        }
        if (!subtitleGroups.isEmpty()) {
            String subsHeader = getStringOrDefault("subs", "Субтитри");
            items.add(new MenuItem(subsHeader, R.drawable.nr_subs, colorError, false, null, 48));
            VideoPlayer player3 = this.player;
            if (player3 == null) {
                RuntimeChecks.throwUninitialized("p");
                throw null;
            }
            // subtitles count as off when the text type is disabled or no subtitle track is selected
            boolean subtitlesOff = true;
            if (!player3.getTrackSelection().disabledTypes.contains(three) && !subtitleGroups.isEmpty()) {
                int subtitleGroupCount = subtitleGroups.size();
                // The scan stops at the first selected track found in any group.
                for (int groupIndex = 0; groupIndex < subtitleGroupCount && subtitlesOff; groupIndex++) {
                    TrackGroup2 group = (TrackGroup2) subtitleGroups.get(groupIndex);
                    // Groups with no tracks are skipped before their indices are walked.
                    IndexRange indices = MathUtils.getIndices(0, group.trackCount);
                    if (indices instanceof Collection && ((Collection) indices).isEmpty()) {
                        continue;
                    }
                    IndexIterator indexIterator = (IndexIterator) indices.iterator();
                    while (indexIterator.hasMore) {
                        if (group.selected[indexIterator.nextInt()]) {
                            subtitlesOff = false;
                            break;
                        }
                    }
                }
            }
            String offText = getStringOrDefault("off", "Изкл.");
            // The off row uses the same listener class as the favorite row, with mode 1 instead of
            // 0.
            FavoriteClickListener offListener = new FavoriteClickListener(1, channel, this);
            items.add(new MenuItem(offText, 0, colorError, subtitlesOff, offListener, 8));
            int subtitleGroupCount = subtitleGroups.size();
            int subtitleNumber = 0;
            for (int groupIndex = 0; groupIndex < subtitleGroupCount; groupIndex++) {
                TrackGroup2 group = (TrackGroup2) subtitleGroups.get(groupIndex);
                int trackCount = group.trackCount;
                for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                    Track2 track = group.getTrack(trackIndex);
                    // The listener gets the zero-based subtitleNumber, while the fallback text
                    // uses the one-based nextNumber; the second unlabeled track shows "2" and
                    // passes 1.
                    int nextNumber = subtitleNumber + 1;
                    String[] parts = {track.label, track.language};
                    ArrayList presentParts = new ArrayList<>();
                    for (int partIndex = 0; partIndex < 2; partIndex++) {
                        String part = parts[partIndex];
                        if (part != null) {
                            presentParts.add(part);
                        }
                    }
                    String text = ListUtils.joinToString(presentParts, " · ", null, null, null, 62);
                    if (text.length() == 0) {
                        text = String.valueOf(nextNumber);
                    }
                    // When subtitles count as off, no track row is marked selected even if the
                    // player still flags one, so only the off row appears checked.
                    boolean trackSelected = !subtitlesOff && group.selected[trackIndex];
                    TrackClickListener trackListener = new TrackClickListener(this, group, trackIndex, channel, track, subtitleNumber, text, 1);
                    items.add(new MenuItem(text, 0, colorError, trackSelected, trackListener, 8));
                    subtitleNumber = nextNumber;
                }
            }
        }
        String pictureHeader = getStringOrDefault("picture", "Картина");
        items.add(new MenuItem(pictureHeader, R.drawable.nr_aspect, colorPicture, false, null, 48));
        // Each mode pairs a resize mode value with its label; 0, 4 and 3 are the fit, zoom and
        // stretch modes, in that order.
        CachedResult[] modes = new CachedResult[3];
        Integer fitMode = 0;
        String fitLabel = getStringOrDefault("fit", "Цял кадър");
        modes[0] = new CachedResult(fitMode, fitLabel);
        Integer zoomMode = 4;
        String zoomLabel = getStringOrDefault("zoom", "Запълни екрана");
        modes[1] = new CachedResult(zoomMode, zoomLabel);
        String stretchLabel = getStringOrDefault("stretch", "Разтегни");
        modes[2] = new CachedResult(three, stretchLabel);
        List modeList = (List) ArrayUtils.asList(modes);
        Iterator modeIterator = modeList.iterator();
        while (modeIterator.hasNext()) {
            CachedResult mode = (CachedResult) modeIterator.next();
            int resizeMode = ((Number) mode.value).intValue();
            String modeLabel = (String) mode.label;
            PlayerSurfaceView surfaceView = this.playerView;
            if (surfaceView == null) {
                RuntimeChecks.throwUninitialized("pv");
                throw null;
            }
            // The row whose mode matches the view's current resize mode is marked selected.
            boolean currentMode = surfaceView.getResizeMode() == resizeMode;
            ResizeModeRunnable resizeListener = new ResizeModeRunnable(resizeMode, this);
            items.add(new MenuItem(modeLabel, 0, colorPicture, currentMode, resizeListener, 8));
        }
        // Stored so the rows stay reachable after this method returns, at the same positions the
        // adapter uses.
        menuItems = items;
        ListView menu = menuList;
        if (menu == null) {
            RuntimeChecks.throwUninitialized("menu");
            throw null;
        }
        menu.setAdapter(new MenuAdapter(items, this));
        View info = infoPanel;
        if (info == null) {
            RuntimeChecks.throwUninitialized("info");
            throw null;
        }
        // 8 is View.GONE and the 0 below is View.VISIBLE, so after this call the menu shows and
        // the info panel doesn't.
        info.setVisibility(8);
        View menuView = menuList;
        if (menuView == null) {
            RuntimeChecks.throwUninitialized("menu");
            throw null;
        }
        menuView.setVisibility(0);
        // focus the first item whose selected flag is not set
        int itemCount = items.size();
        int itemIndex = 0;
        int focusIndex = 0;
        // With no favorite row, the first item is the unselected audio header, so focus lands on
        // index 0; if every item were selected the loop gives -1, which is clamped to 0.
        while (true) {
            if (itemIndex >= itemCount) {
                focusIndex = -1;
                break;
            }
            MenuItem menuItem = (MenuItem) items.get(itemIndex);
            itemIndex++;
            if (!menuItem.selected) {
                break;
            }
            focusIndex++;
        }
        if (focusIndex < 0) {
            focusIndex = 0;
        }
        View focusView = menuList;
        if (focusView == null) {
            RuntimeChecks.throwUninitialized("menu");
            throw null;
        }
        focusView.requestFocus();
        ListView selectionView = menuList;
        if (selectionView == null) {
            RuntimeChecks.throwUninitialized("menu");
            throw null;
        }
        selectionView.setSelection(focusIndex);
        // The same focus index is also handed to a task posted on the main thread, which runs
        // after this method has returned and the new adapter is in place.
        PlayerMenuTask scrollTask = new PlayerMenuTask(this, focusIndex, 0);
        mainHandler.post(scrollTask);
    }

    /**
     * Replaces the top byte of the accent color with alpha and keeps the RGB bits through the
     * 0xFFFFFF mask; alpha 0x80 with accent 0xFF2196F3 gives 0x802196F3. Alpha is expected in
     * 0..255, since higher bits shift out of the int.
     */
    public final int withAlpha(int alpha) {
        return (alpha << 24) | (getAccentColor() & 16777215);
    }

    /**
     * Reopens the channel browser: hides the info and EPG views, reapplies the current group
     * filter, selects that group, scrolls the channel list to the playing channel, then loads its
     * EPG and restarts the 20-second auto-hide timer.
     */
    public final void resetChannelView() {
        if (!autoPlay2) {
            return;
        }
        View info = infoPanel;
        if (info == null) {
            RuntimeChecks.throwUninitialized("info");
            throw null;
        }
        info.setVisibility(8);
        setGroup(groupFilter);
        int channelPosition = 0;
        epgVisible = false;
        View epgView = epgListView;
        if (epgView == null) {
            RuntimeChecks.throwUninitialized("lvN");
            throw null;
        }
        epgView.setVisibility(8);
        ListView groupsView = groupList;
        if (groupsView == null) {
            RuntimeChecks.throwUninitialized("lvG");
            throw null;
        }
        setGroupVisibility(groupsView, 8);
        updateEpgVisibility();
        View panelView = panel;
        if (panelView == null) {
            RuntimeChecks.throwUninitialized("panel");
            throw null;
        }
        panelView.setVisibility(0);
        ArrayList groupItems = this.groupItems;
        int groupCount = groupItems.size();
        int groupPosition = 0;
        int groupIndex = 0;
        // Finds the position of the group whose value equals groupFilter; when none matches,
        // position 0 is used.
        while (true) {
            if (groupIndex >= groupCount) {
                groupPosition = -1;
                break;
            }
            Object next = groupItems.get(groupIndex);
            groupIndex++;
            if (RuntimeChecks.areEqual(((CachedResult) next).value, groupFilter)) {
                break;
            }
            groupPosition++;
        }
        if (groupPosition < 0) {
            groupPosition = 0;
        }
        ListView groupsView2 = groupList;
        if (groupsView2 == null) {
            RuntimeChecks.throwUninitialized("lvG");
            throw null;
        }
        groupsView2.setSelection(groupPosition);
        ArrayList shownChannels = allChannels;
        int shownCount = shownChannels.size();
        int channelMatch = -1;
        int position = 0;
        int shownIndex = 0;
        // Matches the playing channel by id within allChannels, which can order channels
        // differently from channels2; with no match, the list scrolls to the top.
        while (shownIndex < shownCount) {
            Channel candidate = (Channel) shownChannels.get(shownIndex);
            shownIndex++;
            Channel current = (Channel) ListUtils.getOrNull(currentIndex, channels2);
            if (current != null && candidate.id == current.id) {
                channelMatch = position;
                break;
            }
            position++;
        }
        if (channelMatch >= 0) {
            channelPosition = channelMatch;
        }
        ListView channelsView = channelList;
        if (channelsView == null) {
            RuntimeChecks.throwUninitialized("lvC");
            throw null;
        }
        scrollListTo(channelsView, channelPosition);
        Channel channel = (Channel) ListUtils.getOrNull(currentIndex, channels2);
        if (channel != null) {
            loadEpg(channel.id, new ChannelEpgCallback(1, channel, this));
        }
        // The auto-hide timer restarts only after the panel has been filled.
        scheduleAutoHide2();
    }

    /**
     * Cancel-and-repost keeps a single pending overlay task, so calling again 3 s into a 5 s delay
     * moves the deadline to 5 s after the new call.
     */
    public final void scheduleOverlayHide(long delayMs) {
        PlayerTask previous = onReadyListener;
        Handler handler = mainHandler;
        if (previous != null) {
            handler.removeCallbacks(previous);
        }
        onReadyListener = new PlayerTask(8, this);
        handler.postDelayed(onReadyListener, delayMs);
    }

    /**
     * Moves playback of the current channel to timestamp, a wall-clock time in milliseconds. With
     * no active schedule and timestamp less than windowMs in the past, the request counts as live:
     * a playing stream with no anchor is left alone, and otherwise the channel restarts live
     * through playChannelAt.
     */
    public final void timeShiftChannel(long timestamp, long windowMs) {
        ArrayList channels2 = this.channels2;
        Channel channel = (Channel) ListUtils.getOrNull(currentIndex, channels2);
        if (channel == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (activeSchedule == null && (now - timestamp) < windowMs) {
            if (anchorTime <= 0L) {
                VideoPlayer player1 = this.player;
                if (player1 == null) {
                    RuntimeChecks.throwUninitialized("p");
                    throw null;
                }
                if (player1.isPlaying()) {
                    return;
                }
            }
            playChannelAt(currentIndex);
            return;
        }
        // From here it is a real shift: the pending retry, retry count, error display and pause
        // mark are all reset before seeking, so nothing from the previous position carries over.
        switchCount = switchCount + 1;
        PlayerMenuTask retry = pendingRetry;
        if (retry != null) {
            mainHandler.removeCallbacks(retry);
        }
        pendingRetry = null;
        retryCount = 0;
        setErrorVisible(false);
        lastPosition = 0L;
        // Minutes come from integer division, so a timestamp 150000 ms ago is logged as 2 min.
        appendLog("shift ch " + channel.id + " to " + formatClock(timestamp) + " (" + (now - timestamp) / 60000L + " min)");
        seekToTimestamp(timestamp);
        showInfo();
    }

    /**
     * Same cancel-and-repost pattern as scheduleOverlayHide, with a fixed 20-second delay.
     */
    public final void scheduleAutoHide2() {
        PlayerTask previous = autoHideTask;
        Handler handler = mainHandler;
        if (previous != null) {
            handler.removeCallbacks(previous);
        }
        this.autoHideTask = new PlayerTask(1, this);
        handler.postDelayed(autoHideTask, 20000L);
    }

    /**
     * Pauses or resumes the player and shows the info overlay in both cases.
     */
    public final void togglePlayPause2() {
        ArrayList channels2 = this.channels2;
        Channel channel = (Channel) ListUtils.getOrNull(currentIndex, channels2);
        VideoPlayer player1 = this.player;
        if (player1 == null) {
            RuntimeChecks.throwUninitialized("p");
            throw null;
        }
        if (player1.isPlaying()) {
            // remember when live playback was paused so resuming can shift back in time
            if (anchorTime == 0L && activeSchedule == null && hasCatchup(channel)) {
                lastPosition = System.currentTimeMillis();
            }
            VideoPlayer player2 = this.player;
            if (player2 == null) {
                RuntimeChecks.throwUninitialized("p");
                throw null;
            }
            player2.setPlayWhenReady(false);
            showInfo();
        } else {
            long pausedAt = lastPosition;
            // A pause longer than 15 s resumes from the pause time through timeShiftChannel; its
            // 10 s window is shorter than 15 s, so that call always takes the shift path when a
            // channel exists. Resuming 20 s after pausing asks to seek to the pause time, while
            // resuming after 12 s just continues.
            if (pausedAt > 0L && (System.currentTimeMillis() - pausedAt) > 15000L) {
                timeShiftChannel(pausedAt, 10000L);
            } else {
                // A short pause just resumes the buffered stream and forgets the pause mark.
                lastPosition = 0L;
                VideoPlayer player2 = this.player;
                if (player2 == null) {
                    RuntimeChecks.throwUninitialized("p");
                    throw null;
                }
                player2.setPlayWhenReady(true);
            }
            showInfo();
        }
    }
}

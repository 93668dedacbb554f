/*
 * Runs a fullscreen player screen. It owns a Player, a PlayerView and the overlay views around
 * them: channel panel, info panel, menu, EPG lists and option row. It keeps these in step with the
 * channel that is playing. All delayed work goes through handler2, and each scheduling method
 * removes its previous task first, so only the latest auto-hide, digit, seek or highlight task
 * runs. currentIndex points into channels2, while allChannels holds the filtered group shown in
 * channelList. EPG data from setEpg lands in currentPrograms and categoryItems before lvE and
 * detailList are refreshed, and lifecycle callbacks pause, resume and release the player.
 */
package com.fenrelin.nrplayer;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import unnamed.BooleanProvider;
import unnamed.Channel;
import unnamed.ChannelKey;
import unnamed.ClickListener;
import unnamed.CollectionUtil;
import unnamed.CompatHelper;
import unnamed.ControlBar;
import unnamed.CoverCallback;
import unnamed.EmptyLists;
import unnamed.EpgProgram;
import unnamed.FavoriteClickListener;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerImpl;
import unnamed.IntParser;
import unnamed.KeyboardController;
import unnamed.ListUtils;
import unnamed.MathUtils;
import unnamed.Player;
import unnamed.PlayerTask;
import unnamed.PlayerView;
import unnamed.TaskRunnable;

/**
 * View fields stay null until they are assigned elsewhere. Most methods check them and abort
 * through CompatHelper.throwUninitialized followed by throw null, so those methods must not run
 * before the views exist.
 */
public final class PlayerActivity extends Activity {
    public boolean overlayShown;
    public ListView lvE;
    public TextView epgHead;
    public ListView detailList;
    public boolean ignoreListFocus;
    /**
     * Day start of the program on air, or of now, as chosen by setEpg; detailList scrolls to its
     * position in categoryItems.
     */
    public long selectedDay;
    public LinearLayout optionRow;
    /**
     * When set, setDiff limits seeking to this program, from its start to one minute before its
     * end.
     */
    public EpgProgram archiveProgram;
    public ListView menuList;
    public long timestamp;
    /**
     * Pending seek target in epoch milliseconds. Zero or less means none is set yet, so setDiff
     * starts from getCurrentTimeMs().
     */
    public long archivePosition;
    /**
     * Replaced on every setDiff call, so only the task posted by the last call within 900 ms runs.
     */
    public TaskRunnable seekTask;
    /**
     * Captured as the request id when updateSong starts a cover lookup, and handed to
     * CoverCallback.
     */
    public int switchCount;
    public PlayerTask autoHideTask;
    public int pendingIndex;
    /**
     * Restarted with each digit, so it runs 1500 ms after the last digit typed.
     */
    public PlayerTask digitTask;
    public boolean archiveMode;
    public Player player;
    public LinearLayout controlsLayout2;
    public PlayerView playerView;
    public FrameLayout spinner;
    public TextView errorBox;
    public LinearLayout infoPanel;
    /**
     * Index into channels2 of the channel playing. Lookups use ListUtils.getOrNull and treat a
     * null result as no channel.
     */
    public int currentIndex;
    public TextView infoTitle;
    public TextView infoTag;
    public LinearLayout infoRow;
    public TextView infoTime;
    public LinearLayout rootLayout;
    public TextView infoDescription;
    public View dimView;
    public ProgressBar infoProgress;
    public ImageView radioLogo;
    public LinearLayout panel;
    public TextView radioTitle;
    public ListView groupList;
    public TextView radioArtist;
    public ListView sideList;
    public TextView radioSong;
    public FrameLayout toastContainer;
    public long lastKeyTime;
    public boolean seeking;
    public Channel epgChannel;
    public ListView channelList;
    /**
     * Every delayed task goes through this main-thread handler, so all of them run on the UI
     * thread and onDestroy can drop them in one call.
     */
    public final Handler handler2 = new Handler(Looper.getMainLooper());
    public String pin = "0000";
    public final HashSet favorites = new HashSet<>();
    /**
     * The list that currentIndex points into. It is separate from allChannels, which holds the
     * filtered group shown in channelList.
     */
    public ArrayList channels2 = new ArrayList<>();
    /**
     * When false, appendDigit and showInfo return at once, which turns off digit entry and the
     * info overlay.
     */
    public boolean autoPlay2 = true;
    public String mode = "live";
    public long cacheTtlMs = 300000L;
    public int maxItems2 = 100;
    /**
     * Typed digits, collected as text by appendDigit.
     */
    public String digitInput;
    /**
     * Removed from handler2 when the error box is shown, so it cannot run after the error appears.
     */
    public final PlayerTask spinnerTask;
    public Locale locale;
    /**
     * Day starts of the current EPG, with duplicates removed. setGroup and setEpg refresh
     * detailList right after changing it.
     */
    public List categoryItems;
    /**
     * Channels of selectedGroup as returned by filterChannels; scheduleFocusUpdate maps the
     * channel list's selected position into it.
     */
    public ArrayList allChannels;
    public String selectedGroup;
    /**
     * Programs of epgChannel as passed to setEpg; setGroup resets it to EmptyLists.EMPTY when the
     * group has no channels.
     */
    public List currentPrograms;
    public final BooleanProvider flagProvider;
    public final int baseColor;
    public final int secondaryColor;
    public final BooleanProvider extraFlagProvider;
    /**
     * Channel id last chosen by scheduleFocusUpdate, or -1 for none; any change to it restarts
     * highlightTask.
     */
    public int focusedChannelId;
    /**
     * Row currently drawn as highlighted, or -1 for none; scheduleFocusUpdate removes that
     * highlight before storing a new id.
     */
    public int highlightedChannelId;
    public final PlayerTask highlightTask;
    /**
     * Stopped with shutdownNow in onDestroy.
     */
    public final ExecutorService executor2;
    public final HashSet pendingIds;
    /**
     * Index into options of the label that buildOptionRow draws with the accent background.
     */
    public int selectedOption;
    public List options;
    /**
     * Song text of the latest cover lookup, set by updateSong before the request starts.
     */
    public String coverQuery;
    /**
     * Last cleaned song. updateSong compares against it to skip repeated refreshes and lookups.
     */
    public String lastSong;

    @Override
    public final void onDestroy() {
        // Passing null drops every pending callback and message, so no auto-hide, digit, seek or
        // highlight task runs once the player is released below.
        handler2.removeCallbacksAndMessages(null);
        Player player = this.player;
        // Unlike onStart, a missing player here counts as an error and is not skipped.
        if (player == null) {
            CompatHelper.throwUninitialized("p");
            throw null;
        }
        player.release();
        executor2.shutdownNow();
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Player player = this.player;
        // A null player is skipped, and state 1 leaves playWhenReady unchanged. Any other state
        // resumes playback when the activity becomes visible again.
        if (player != null && player.getPlaybackState() != 1) {
            Player player2 = this.player;
            if (player2 == null) {
                CompatHelper.throwUninitialized("p");
                throw null;
            }
            player2.setPlayWhenReady(true);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        Player player = this.player;
        if (player == null) {
            CompatHelper.throwUninitialized("p");
            throw null;
        }
        // Pausing rather than releasing keeps the player for onStart to resume; release happens
        // only in onDestroy.
        player.setPlayWhenReady(false);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only focus gains act, so the system bars are hidden again each time the window gets
        // focus back.
        if (hasFocus) {
            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            KeyboardController keyboard = new KeyboardController(decorView);
            int sdk = Build.VERSION.SDK_INT;
            CompatHelper controller;
            // API 30 and up use InsetsControllerImpl with 1, API 26 to 29 use
            // InsetsControllerApi26, and older levels use InsetsControllerImpl with 0. All three
            // then get the same two calls.
            if (sdk >= 30) {
                controller = new InsetsControllerImpl(window, keyboard, 1);
            } else if (sdk >= 26) {
                controller = new InsetsControllerApi26(window, keyboard, 0);
            } else {
                controller = new InsetsControllerImpl(window, keyboard, 0);
            }
            controller.hideSystemBars();
            controller.setSwipeBehavior();
        }
    }

    public final void hideMenu() {
        View view = menuList;
        if (view == null) {
            CompatHelper.throwUninitialized("menu");
            throw null;
        }
        // 8 is View.GONE, so the menu takes no space; focus moves back to the player view so it
        // receives keys.
        view.setVisibility(8);
        View view2 = playerView;
        if (view2 == null) {
            CompatHelper.throwUninitialized("pv");
            throw null;
        }
        view2.requestFocus();
    }

    public final void setGroup(String targetGroup) {
        selectedGroup = targetGroup;
        // The filterChannels result replaces allChannels before the adapters are refreshed, so
        // both lists redraw from the new group.
        allChannels = filterChannels(targetGroup);
        ListView listView = groupList;
        if (listView == null) {
            CompatHelper.throwUninitialized("lvG");
            throw null;
        }
        ListAdapter adapter = listView.getAdapter();
        // getClass() serves as a null check: a list without an adapter throws NullPointerException
        // here instead of at the cast.
        adapter.getClass();
        ((BaseAdapter) adapter).notifyDataSetChanged();
        ListView listView2 = channelList;
        if (listView2 == null) {
            CompatHelper.throwUninitialized("lvC");
            throw null;
        }
        ListAdapter adapter2 = listView2.getAdapter();
        adapter2.getClass();
        ((BaseAdapter) adapter2).notifyDataSetChanged();
        // Only an empty group clears the EPG side. When the group has channels, the old EPG stays
        // until setEpg is called again.
        if (allChannels.isEmpty()) {
            categoryItems = currentPrograms = EmptyLists.EMPTY;
            TextView textView = epgHead;
            if (textView == null) {
                CompatHelper.throwUninitialized("epgHead");
                throw null;
            }
            // The header shows the favHint string only for the "fav" group, and is blank for any
            // other empty group.
            textView.setText(CompatHelper.areEqual(targetGroup, "fav") ? getStringOrDefault("favHint", "") : "");
            ListView listView3 = lvE;
            if (listView3 == null) {
                CompatHelper.throwUninitialized("lvE");
                throw null;
            }
            ListAdapter adapter3 = listView3.getAdapter();
            adapter3.getClass();
            ((BaseAdapter) adapter3).notifyDataSetChanged();
            ListView listView4 = detailList;
            if (listView4 == null) {
                CompatHelper.throwUninitialized("lvD");
                throw null;
            }
            ListAdapter adapter4 = listView4.getAdapter();
            adapter4.getClass();
            ((BaseAdapter) adapter4).notifyDataSetChanged();
            updateEpgVisibility();
        }
    }

    public final void hidePanel() {
        View view = panel;
        if (view == null) {
            CompatHelper.throwUninitialized("panel");
            throw null;
        }
        view.setVisibility(8);
        // Runs after the panel is gone, so it resolves to channel -1 and clears any pending or
        // drawn highlight.
        scheduleFocusUpdate();
        PlayerTask playerTask = autoHideTask;
        // The panel is already hidden, so the pending auto-hide task is dropped rather than left
        // to run.
        if (playerTask != null) handler2.removeCallbacks(playerTask);
        View view2 = playerView;
        if (view2 == null) {
            CompatHelper.throwUninitialized("pv");
            throw null;
        }
        view2.requestFocus();
    }

    public final void updateSong(String rawTitle) {
        String trimmed = IntParser.trim(rawTitle).toString();
        char[] separators = {'\'', '"', ';'};
        trimmed.getClass();
        // An empty input gives end = -1, so the loop is skipped and the cleaned song is empty.
        int end = trimmed.length() - 1;
        int start = 0;
        boolean finished = false;
        // Strip quotes and semicolons from both ends
        while (start <= end) {
            // The scan first moves start forward past quotes, double quotes and semicolons, then
            // switches to moving end backward. Example: 'Artist - Song'; loses the leading quote,
            // then the trailing semicolon and quote, leaving Artist - Song. A string made only of
            // such characters ends with start past end and yields an empty song.
            char ch = trimmed.charAt(!finished ? start : end);
            int idx = 0;
            while (true) {
                // Three is the size of separators. Running past it sets idx to -1, which marks a
                // character that is kept.
                if (idx >= 3) {
                    idx = -1;
                    break;
                }
                if (ch == separators[idx]) {
                    break;
                }
                idx++;
            }
            boolean isTargetChar = idx >= 0;
            if (!finished) {
                if (!isTargetChar) {
                    finished = true;
                    continue;
                }
                start++;
                continue;
            }
            if (!isTargetChar) break;
            end--;
        }

        // end + 1 is used because subSequence excludes its end index. The result is trimmed again
        // because whitespace just inside the quotes survives the first trim.
        String cleaned = IntParser.trim(trimmed.subSequence(start, end + 1).toString()).toString();
        boolean sameAsLast = CompatHelper.areEqual(cleaned, lastSong);
        lastSong = cleaned;

        // The info panel is refreshed only when the song changed and the panel is visible (0 is
        // View.VISIBLE).
        if (!sameAsLast) {
            View panelVis = this.infoPanel;
            if (panelVis == null) {
                CompatHelper.throwUninitialized("info");
                throw null;
            }
            if (panelVis.getVisibility() == 0) refreshInfo();
        }

        TextView songText = radioSong;
        if (songText == null) {
            CompatHelper.throwUninitialized("radioSong");
            throw null;
        }
        // An empty song hides the line; otherwise the text gets a note prefix.
        songText.setText(cleaned.length() == 0 ? "" : "♫  ".concat(cleaned));
        View songView = this.radioSong;
        if (songView == null) {
            CompatHelper.throwUninitialized("radioSong");
            throw null;
        }
        songView.setVisibility(cleaned.length() == 0 ? 8 : 0);

        // Cover work also runs only when the song changed, and only when the layout has a
        // radioLogo view.
        if (!sameAsLast && this.radioLogo != null) {
            ArrayList searchList = channels2;
            Channel channel = (Channel) ListUtils.getOrNull(currentIndex, searchList);
            if (channel != null) {
                coverQuery = cleaned;
                FavoriteClickListener showLogo = new FavoriteClickListener(2, channel, this);
                // With no song, or with coverSearch off, the channel logo is shown. The logo
                // view's tag is checked first, so a logo already showing channel.logo is not
                // loaded again.
                if (cleaned.length() == 0 || !channel.coverSearch) {
                    View logoView = this.radioLogo;
                    if (logoView == null) {
                        CompatHelper.throwUninitialized("radioLogo");
                        throw null;
                    }
                    if (!CompatHelper.areEqual(logoView.getTag(), channel.logo)) {
                        showLogo.invoke();
                    }
                } else {
                    // The current switchCount travels with the request as its id. No request is
                    // made when MainActivity.coverLookup is null.
                    int requestId = switchCount;
                    ChannelKey lookup = MainActivity.coverLookup;
                    if (lookup != null) {
                        lookup.request("rcover", cleaned, new CoverCallback(requestId, this, cleaned, channel, showLogo));
                    }
                }
            }
        }
    }

    public final String toDate(long ms) {
        // Offset in days from today's dayStart, rounded from units of 86,400,000 ms. A day start
        // one day ahead gives exactly 1.0 and the tmrw label. A value 18 hours after today's
        // dayStart gives 0.75, which also rounds to 1.
        int day = (int) Math.round((ms - dayStart(System.currentTimeMillis())) / 8.64E07);
        // Offsets -1, 0 and 1 use stored strings with built-in defaults; any other offset falls
        // through to formatDay.
        if (day == -1) return getStringOrDefault("yday", "\u0412\u0447\u0435\u0440\u0430");
        if (day == 0) return getStringOrDefault("today", "\u0414\u043d\u0435\u0441");
        if (day == 1) return getStringOrDefault("tmrw", "\u0423\u0442\u0440\u0435");
        String dayLabel = formatDay(ms);
        dayLabel.getClass();
        return dayLabel;
    }

    public final void setInfoTag(String text, int color) {
        TextView tagView = this.infoTag;
        // A null text hides the tag and leaves its old text and colors in place.
        if (text == null) {
            if (tagView == null) {
                CompatHelper.throwUninitialized("infoTag");
                throw null;
            }
            tagView.setVisibility(8);
            return;
        }
        // Only the RGB part of color is kept, and each use gets its own alpha. Example: 0xFF2196F3
        // gives text 0x992196F3, fill 0x142196F3 and stroke 0x402196F3.
        int rgb = color & 0xffffff;
        int textColor = 0x99000000 | rgb;
        if (tagView == null) {
            CompatHelper.throwUninitialized("infoTag");
            throw null;
        }
        tagView.setText(text);
        TextView tagView2 = this.infoTag;
        if (tagView2 == null) {
            CompatHelper.throwUninitialized("infoTag");
            throw null;
        }
        tagView2.setTextColor(textColor);
        View tagView3 = this.infoTag;
        if (tagView3 == null) {
            CompatHelper.throwUninitialized("infoTag");
            throw null;
        }
        tagView3.setVisibility(0);
        View tagView4 = this.infoTag;
        if (tagView4 == null) {
            CompatHelper.throwUninitialized("infoTag");
            throw null;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x14000000 | rgb);
        background.setStroke(dp(1), rgb | 0x40000000);
        background.setCornerRadius(dp(5));
        tagView4.setBackground(background);
    }

    public final void appendDigit(int digit) {
        if (!autoPlay2) return;
        digitInput = digitInput + digit;
        showToast(digitInput);
        PlayerTask task = digitTask;
        if (task != null) handler2.removeCallbacks(task);
        // Example: pressing 1 then 2 within 1.5 s shows 12 and leaves a single task, due 1500 ms
        // after the 2.
        digitTask = new PlayerTask(4, this);
        handler2.postDelayed(digitTask, 1500L);
    }

    public final void setGroupVisibility(ViewGroup wrapper, int visibility) {
        wrapper.setVisibility(visibility);
        ViewParent parent = wrapper.getParent();
        // A parent that is not a View, such as the view root, is skipped.
        View viewParent = parent instanceof View ? (View) parent : null;
        if (viewParent != null) {
            LinearLayout linearLayout = panel;
            if (linearLayout == null) {
                CompatHelper.throwUninitialized("panel");
                throw null;
            }
            // The wrapper's parent follows its visibility, unless that parent is panel itself, so
            // hiding one section never hides the whole panel.
            View target = viewParent != linearLayout ? viewParent : null;
            if (target != null) {
                target.setVisibility(visibility);
            }
        }
    }

    public final String formatDay(long ms) {
        // The pattern gives a short weekday name in locale followed by day.month, such as 05.03
        // after the weekday.
        return new SimpleDateFormat("EEE dd.MM", locale).format(new Date(ms));
    }

    public final void setDiff(int diff, int repeatCount) {
        ArrayList arrayList = channels2;
        Channel channel = (Channel) ListUtils.getOrNull(currentIndex, arrayList);
        // Held keys are thinned out. The first press (repeatCount 0) acts, then only repeats 4, 8,
        // 12 and so on; repeats 1 to 3 return early.
        if (channel == null || repeatCount > 0 && repeatCount % 4 != 0) return;

        long systemCurrentTime = System.currentTimeMillis();
        // Steps are one minute until repeatCount reaches 12, then five minutes.
        long diffAmount = (repeatCount >= 12 ? 5 : 1) * 60000L;

        EpgProgram program = archiveProgram;
        long startTime;
        if (program != null) {
            startTime = program.start;
        } else {
            // Values above 31 are given in hours rather than days
            int recordTime = channel.archiveDays;
            // Without a program, the lower bound is the archive depth before now, plus two
            // minutes. Example: archiveDays 7 gives now minus 604,800,000 ms plus 120,000.
            // archiveDays 72 is read as hours, and 72 / 24 gives 3 days. The division drops
            // remainders, so 36 gives 1 day.
            startTime = systemCurrentTime - (recordTime > 31 ? recordTime / 24 : recordTime) * 86400000L + 120000L;
        }
        // With a program, the upper bound is one minute before its end; otherwise it is now.
        long endTime = program != null ? program.end - 60000L : systemCurrentTime;

        long position = archivePosition;
        // Example: diff -1 at repeatCount 12 with no pending position moves getCurrentTimeMs()
        // back 300,000 ms. coerceIn then keeps the result between startTime and endTime. Later
        // calls build on archivePosition, so repeated steps add up.
        archivePosition = MathUtils.coerceIn(diff * diffAmount + (position <= 0L ? getCurrentTimeMs() : position), startTime, endTime);
        // showInfo and the thumbnail update at once, while the seek task waits 900 ms and is
        // replaced by each new step.
        showInfo();
        showThumbnail(channel, archivePosition);
        TaskRunnable task = seekTask;
        if (task != null) handler2.removeCallbacks(task);
        seekTask = new TaskRunnable(23, this, program);
        handler2.postDelayed(seekTask, 900L);
    }

    public final int dp(int value) {
        // The cast truncates: 5 at density 2.75 is 13.75, which gives 13.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public final void setErrorVisible(boolean visible) {
        View view = errorBox;
        if (view == null) {
            CompatHelper.throwUninitialized("errBox");
            throw null;
        }
        view.setVisibility(visible ? 0 : 8);
        // Showing the error cancels the pending spinner task and hides the spinner. Hiding the
        // error leaves the spinner as it is.
        if (visible) {
            handler2.removeCallbacks(spinnerTask);
            View spinnerView = spinner;
            if (spinnerView == null) {
                CompatHelper.throwUninitialized("spin");
                throw null;
            }
            spinnerView.setVisibility(8);
        }
    }

    public final void buildOptionRow() {
        ViewGroup row = optionRow;
        if (row == null) {
            CompatHelper.throwUninitialized("xRow");
            throw null;
        }
        // The row is rebuilt from scratch, so it has to be rebuilt again after options or
        // selectedOption change for the highlight to move.
        row.removeAllViews();
        Iterator iterator = options.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            // next is taken before the listener is built, so ClickListener receives this label's
            // own index.
            int next = index + 1;
            String label = (String) iterator.next();
            TextView textView = new TextView(this);
            textView.setText(label);
            textView.setTextColor(-1);
            textView.setTextSize(scaleForTv(16.0F));
            textView.setGravity(17);
            textView.setPadding(dp(22), dp(9), dp(22), dp(9));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(6));
            // The selected label gets an accent fill with alpha 64 and an accent stroke. Other
            // labels get a fixed fill and a transparent stroke of the same width, so all labels
            // are the same size.
            if (index == selectedOption) {
                background.setColor(accentWithAlpha(64));
                background.setStroke(dp(2), accentColor());
            } else {
                background.setColor(536870911);
                background.setStroke(dp(2), 0);
            }
            textView.setBackground(background);
            textView.setClickable(true);
            textView.setOnClickListener(new ClickListener(this, index, 0));
            ViewGroup row2 = optionRow;
            if (row2 == null) {
                CompatHelper.throwUninitialized("xRow");
                throw null;
            }
            // -2 is WRAP_CONTENT for both width and height; the 8 dp side margins space the labels
            // apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.leftMargin = dp(8);
            params.rightMargin = dp(8);
            row2.addView(textView, params);
            index = next;
        }
    }

    public final void showInfo() {
        if (!autoPlay2) return;
        ArrayList arrayList = channels2;
        Channel selectedChannel = (Channel) ListUtils.getOrNull(currentIndex, arrayList);
        if (selectedChannel == null) return;
        // The info refresh and EPG load run even when the overlay stays hidden below.
        refreshInfo();
        loadEpg(selectedChannel.id, new ControlBar(0, selectedChannel, this));
        View backupView = panel;
        if (backupView == null) {
            CompatHelper.throwUninitialized("panel");
            throw null;
        }
        // The info panel is never shown over a visible channel panel or menu.
        if (backupView.getVisibility() == 0) return;
        View backupView2 = menuList;
        if (backupView2 == null) {
            CompatHelper.throwUninitialized("menu");
            throw null;
        }
        if (backupView2.getVisibility() == 0) return;
        View backupView3 = infoPanel;
        if (backupView3 == null) {
            CompatHelper.throwUninitialized("info");
            throw null;
        }
        backupView3.setVisibility(0);
        View backupView4 = controlsLayout2;
        if (backupView4 == null) {
            CompatHelper.throwUninitialized("tRow");
            throw null;
        }
        // The tRow controls appear only in archive mode, and are updated before they show.
        backupView4.setVisibility(archiveMode ? 0 : 8);
        if (archiveMode) updateControls();

        // The overlay is scheduled to hide after 7 s in archive mode and after 6 s otherwise.
        long hideDelay = archiveMode ? 7000L : 6000L;
        scheduleOverlayHide(hideDelay);
    }

    public final void updateChannelHighlight(int channelId, boolean highlighted) {
        ViewGroup list = this.channelList;
        // Only rows currently attached to the list are visited; rows scrolled off screen are left
        // unchanged.
        if (list != null) {
            int childCount = list.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ViewGroup list2 = this.channelList;
                if (list2 == null) {
                    CompatHelper.throwUninitialized("lvC");
                    throw null;
                }
                View child = list2.getChildAt(i);
                LinearLayout row = child instanceof LinearLayout ? (LinearLayout) child : null;
                // Rows are matched by tag against the id, boxed to Integer. The label is the
                // second child of the row's second child, and any other layout is skipped.
                if (row != null && CompatHelper.areEqual(row.getTag(), channelId)) {
                    View inner = row.getChildAt(1);
                    ViewGroup group = inner instanceof LinearLayout ? (LinearLayout) inner : null;
                    View labelView = group != null ? group.getChildAt(1) : null;
                    TextView label = labelView instanceof TextView ? (TextView) labelView : null;
                    if (label != null) {
                        // A null text keeps the label's current text, but the highlight style is
                        // still applied or removed.
                        String text = highlightText(channelId, highlighted);
                        if (text != null) {
                            label.setText(text);
                        }
                        styleHighlight(label, highlighted);
                    }
                }
            }
        }
    }

    public final void setEpg(Channel channel, List programs) {
        this.epgChannel = channel;
        currentPrograms = programs;
        // The new channel and programs are stored before the lists refresh, so the adapters read
        // the new data.
        updateEpgVisibility();
        ListView epgView = lvE;
        if (epgView == null) {
            CompatHelper.throwUninitialized("lvE");
            throw null;
        }
        ListAdapter adapter = epgView.getAdapter();
        adapter.getClass();
        ((BaseAdapter) adapter).notifyDataSetChanged();

        long currentTimeMillis = System.currentTimeMillis();
        // The program that is on air right now, if any
        EpgProgram current = null;
        for (Object item : programs) {
            EpgProgram program = (EpgProgram) item;
            // Start is inclusive and end is exclusive, so a program ending exactly now is not
            // current; the first match wins.
            if (currentTimeMillis < program.end && program.start <= currentTimeMillis) {
                current = program;
                break;
            }
        }

        // Each program's start is reduced to its dayStart, then ListUtils.distinct gives the day
        // entries for detailList.
        ArrayList dayStarts = new ArrayList<>(CollectionUtil.sizeOrDefault(programs));
        for (Object item : programs) {
            dayStarts.add(Long.valueOf(dayStart(((EpgProgram) item).start)));
        }
        categoryItems = ListUtils.distinct(dayStarts);
        // When no program is on air, the day of now is selected.
        selectedDay = dayStart(current != null ? current.start : currentTimeMillis);
        ListView dayView = detailList;
        if (dayView == null) {
            CompatHelper.throwUninitialized("lvD");
            throw null;
        }
        ListAdapter adapter2 = dayView.getAdapter();
        adapter2.getClass();
        ((BaseAdapter) adapter2).notifyDataSetChanged();
        // selectedDay is boxed to Long for indexOf, which matches the Long entries. A day missing
        // from the list leaves the scroll position alone.
        int dayIndex = categoryItems.indexOf(selectedDay);
        if (dayIndex >= 0) {
            ListView dayView2 = detailList;
            if (dayView2 == null) {
                CompatHelper.throwUninitialized("lvD");
                throw null;
            }
            // The selection sits 120 dp below the top of the list, so entries before it stay in
            // view.
            dayView2.setSelectionFromTop(dayIndex, dp(120));
        }
        // current is null here when nothing is on air.
        showProgram(channel, current);
        // A null current matches no program unless the list holds a null, so no scroll happens in
        // that case.
        int programIndex = programs.indexOf(current);
        if (programIndex >= 0) {
            ListView epgView2 = lvE;
            if (epgView2 == null) {
                CompatHelper.throwUninitialized("lvE");
                throw null;
            }
            epgView2.setSelectionFromTop(programIndex, dp(120));
        }
        ListView channelView = this.channelList;
        if (channelView == null) {
            CompatHelper.throwUninitialized("lvC");
            throw null;
        }
        ListAdapter adapter3 = channelView.getAdapter();
        // The channel list is refreshed last.
        adapter3.getClass();
        ((BaseAdapter) adapter3).notifyDataSetChanged();
    }

    public final void scheduleFocusUpdate() {
        // Id of the channel that should get highlighted, or -1 for none
        int channelId = -1;
        // Any failed condition leaves -1, which clears the highlight: a missing list, a hidden
        // panel or a hidden channel list.
        if (this.channelList != null) {
            View panelView = this.panel;
            if (panelView == null) {
                CompatHelper.throwUninitialized("panel");
                throw null;
            }
            if (panelView.getVisibility() == 0) {
                View listView = this.channelList;
                if (listView == null) {
                    CompatHelper.throwUninitialized("lvC");
                    throw null;
                }
                if (listView.getVisibility() == 0) {
                    boolean fromList = false;
                    // With ignoreListFocus set, the list's selection is ignored and the playing
                    // channel is used.
                    if (!ignoreListFocus) {
                        View listView2 = this.channelList;
                        if (listView2 == null) {
                            CompatHelper.throwUninitialized("lvC");
                            throw null;
                        }
                        if (listView2.hasFocus()) {
                            fromList = true;
                            ArrayList list = allChannels;
                            ListView listView3 = this.channelList;
                            if (listView3 == null) {
                                CompatHelper.throwUninitialized("lvC");
                                throw null;
                            }
                            Channel selected = (Channel) ListUtils.getOrNull(listView3.getSelectedItemPosition(), list);
                            // A locked selection yields -1. It does not fall back to the playing
                            // channel, because fromList is already true.
                            channelId = selected != null && !selected.locked ? selected.id : -1;
                        }
                    }
                    if (!fromList) {
                        ArrayList list = this.channels2;
                        Channel current = (Channel) ListUtils.getOrNull(currentIndex, list);
                        channelId = current != null ? current.id : -1;
                    }
                }
            }
        }
        // An unchanged id does nothing, so a pending highlightTask keeps its original delay.
        if (channelId != focusedChannelId) {
            Handler handler = this.handler2;
            PlayerTask task = this.highlightTask;
            handler.removeCallbacks(task);
            int highlighted = this.highlightedChannelId;
            // The old highlight is cleared before the new id is stored.
            if (highlighted >= 0) {
                updateChannelHighlight(highlighted, false);
            }
            this.highlightedChannelId = -1;
            focusedChannelId = channelId;
            if (channelId >= 0) {
                // The highlight task is posted 3 s later, and only for an id of 0 or more.
                handler.postDelayed(task, 3000L);
            }
        }
    }
}

/*
 * Runs the full-screen player: a hidden side panel of navigation, group, channel and
 * programme-guide lists sits beside the video view, and this code handles buffering, seeking and
 * focus for playback. buildPanel builds the panel lists once and wires them to shared adapter and
 * listener classes, which tell the lists apart by an integer code and call back into this
 * activity. channelsForGroup builds channel lists from the channels, favorites and lockedGroups
 * fields. showEpgDetails renders guide entries with the help of relativeTimeLabel and isArchived,
 * and archive support needs a non-empty archiveTemplate plus a positive archiveDays on the
 * channel. UI work goes through the shared main-thread handler, which also schedules the delayed
 * buffering spinner.
 */
package com.fenrelin.nrplayer;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.Channel;
import unnamed.DetailFocusListener;
import unnamed.EmptyLists;
import unnamed.EpgProgram;
import unnamed.FocusStyleListener;
import unnamed.KeyValue;
import unnamed.LazyValue;
import unnamed.ListKeyListener;
import unnamed.ListUtils;
import unnamed.MapUtil;
import unnamed.MediaEngine;
import unnamed.PanelAction;
import unnamed.PlayerComponent;
import unnamed.PlayerItemClickListener;
import unnamed.PlayerListAdapter;
import unnamed.PlayerScreen;
import unnamed.SelectionListener;
import unnamed.SpinnerTask;
import unnamed.StaticAction;
import unnamed.TextHelpers;
import unnamed.Tracker;

/**
 * Most state sits in public fields so that the listener and adapter classes, which are given this
 * activity, can read and change it directly.
 */
public final class PlayerActivity extends Activity {
    public ListView epgList;
    public TextView epgHeadView;
    public ListView dayList;
    public ScrollView detailScroll;
    public LinearLayout epgColumn;
    public LinearLayout groupHint;
    public LinearLayout channelHint;
    public LinearLayout epgHint;
    public TextView infoText;
    public PlayerComponent playerComponent;
    public int lastIndex;
    public int bufferRetries;
    public MediaEngine player;
    public PlayerScreen playerView;
    public FrameLayout spinner;
    public ImageView spinnerLogo;
    public TextView errorBox;
    public LinearLayout topBar;
    public TextView nameText;
    public LinearLayout bottomBar;
    public ImageView channelLogo;
    public TextView timeText;
    public TextView clockText;
    public int currentIndex;
    public TextView programText;
    public TextView nextText;
    public TextView statusText;
    public LinearLayout overlay;
    public View dimView;
    public LinearLayout panel;
    public TextView toastText;
    public ListView groupList;
    public ListView navList;
    public FrameLayout exitBox;
    public Channel selectedChannel;
    public ListView channelList;
    /**
     * Bound to the main looper so posted tasks such as showSpinnerTask touch views on the UI
     * thread; setBuffering removes any pending copy before it posts again.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList entries = new ArrayList<>();
    public final ArrayList channels = new ArrayList<>();
    public final ArrayList groups = new ArrayList<>();
    /**
     * A group in this set yields no channels from channelsForGroup.
     */
    public final HashSet lockedGroups = new HashSet<>();
    public String pinCode = "0000";
    /**
     * Holds Integer channel ids; the "fav" key in channelsForGroup keeps only channels whose id is
     * in this set.
     */
    public final HashSet favorites = new HashSet<>();
    /**
     * "*" is the key that channelsForGroup maps to every channel.
     */
    public String groupFilter = "*";
    public ArrayList currentChannels = new ArrayList<>();
    public boolean liveMode = true;
    public final HashMap cache = new HashMap<>();
    /**
     * restoreFocus compares this with the keys of navItems to pick the navigation row that gets
     * focus.
     */
    public String navMode = "live";
    public int widthPercent = 100;
    public int heightPercent = 100;
    public int overlaySeconds = 8;
    /**
     * While this is empty, hasArchive and isArchived return false for every channel.
     */
    public String archiveTemplate = "";
    public String streamUrl;
    public boolean buffering;
    public long lastKeyTime;
    public final SpinnerTask showSpinnerTask;
    public List navItems;
    public String selectedGroupKey;
    /**
     * Maps a channel id to an inner map of key to value, filled by saveTrackChoice.
     */
    public final HashMap trackChoices;
    public final LazyValue prefsHolder;
    public final LazyValue formatHolder;
    public final int navWidthDp;
    public final int accentColor;
    public final int secondaryColor;
    public final LazyValue cacheHolder;
    public final HashSet seenIds;

    /**
     * Labels a programme relative to the current time. It gives the now text when the current time
     * lies in [start, end), otherwise an ago or in text with the gap from formatDuration. For
     * example, a programme that started 90 minutes ago and has already ended has now - start =
     * 5,400,000 ms, which is below 86,400,000, so it gets the ago text.
     */
    public final String relativeTimeLabel(EpgProgram program) {
        long now = System.currentTimeMillis();
        long start = program.start;
        if (now < program.end && start <= now) {
            // The end bound is exclusive, so a programme moves to the ago branch at the exact
            // moment it ends.
            return translate("nowOn", "\u0441\u0435\u0433\u0430");
        }
        // only programmes within one day get a relative label
        if (start < now) {
            if (now - start < 86400000L) {
                // The %s placeholder in the translated text is replaced with the elapsed time.
                return TextHelpers.replace(translate("ago", "\u043f\u0440\u0435\u0434\u0438 %s"), "%s", formatDuration(this, now - start));
            }
        } else if (start - now < 86400000L) {
            return TextHelpers.replace(translate("inT", "\u0441\u043b\u0435\u0434 %s"), "%s", formatDuration(this, start - now));
        }
        // Also reached when the start is exactly 24 hours or more away, in either direction.
        return "";
    }

    /**
     * Builds the hidden side panel inside root. A fixed-width navigation list comes first, then
     * group, channel and guide columns sized from the screen width, then a detail area that takes
     * the rest of the row by weight 1. Each list comes from createListView and gets a
     * PlayerListAdapter, whose first argument (0 nav, 1 groups, 2 channels, 3 programmes, 4 days)
     * tells the lists apart. These codes must stay in step with the adapter.
     */
    public final void buildPanel(FrameLayout root) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        LinearLayout panelLayout = new LinearLayout(this);
        panelLayout.setOrientation(LinearLayout.HORIZONTAL);
        panelLayout.setPadding(dp(18), dp(18), dp(18), dp(18));
        panel = panelLayout;
        groupList = createListView();
        channelList = createListView();
        epgList = createListView();
        (navList = createListView()).setAdapter(new PlayerListAdapter(0, this));
        navList.setBackground(roundedBackground(themedColor(-233431774)));
        navList.setPadding(dp(3), dp(8), dp(3), dp(8));
        navList.setClipToPadding(true);
        navList.setOnItemClickListener(new PlayerItemClickListener(0, this));
        groupList.setAdapter(new PlayerListAdapter(1, this));
        channelList.setAdapter(new PlayerListAdapter(2, this));
        epgList.setAdapter(new PlayerListAdapter(3, this));
        (dayList = createListView()).setAdapter(new PlayerListAdapter(4, this));
        dayList.setPadding(dp(3), dp(10), dp(3), dp(10));
        dayList.setClipToPadding(true);
        dayList.setOnItemSelectedListener(new SelectionListener(this, 3));
        dayList.setOnItemClickListener(new PlayerItemClickListener(3, this));
        TextView head = new TextView(this);
        head.setTextColor(-1);
        head.setTextSize(epgTextSize(12.5F));
        head.setPadding(dp(16), dp(14), dp(16), dp(14));
        head.setLineSpacing(0.0F, 1.1F);
        // This header view is the only child of detailScroll, so showEpgDetails writes guide
        // details into it and then resets the scroll.
        epgHeadView = head;
        epgList.setPadding(dp(3), dp(10), dp(3), dp(10));
        epgList.setClipToPadding(true);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.HORIZONTAL);
        epgColumn = column;
        column.addView(epgList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
        // thin divider between the programme list and the day list
        View divider = new View(this);
        divider.setBackgroundColor(587202559);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(dp(1), ViewGroup.LayoutParams.MATCH_PARENT);
        dividerParams.topMargin = dp(12);
        dividerParams.bottomMargin = dp(12);
        epgColumn.addView(divider, dividerParams);
        // The day list has a fixed width of 64dp, while the programme list takes the rest of the
        // column by weight.
        epgColumn.addView(dayList, new LinearLayout.LayoutParams(dp(64), ViewGroup.LayoutParams.MATCH_PARENT));
        ScrollView scroll = new ScrollView(this);
        scroll.setBackground(roundedBackground(themedColor(-1289870552)));
        // Focusable so the detail area can take focus and be scrolled by keys; FocusStyleListener
        // reacts when its focus changes.
        scroll.setFocusable(true);
        scroll.setVerticalScrollBarEnabled(true);
        scroll.setClipToPadding(true);
        scroll.setPadding(0, dp(2), 0, dp(2));
        scroll.setOnFocusChangeListener(new FocusStyleListener(this));
        detailScroll = scroll;
        scroll.addView(epgHeadView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        groupList.setPadding(dp(4), dp(2), dp(4), dp(10));
        groupList.setClipToPadding(true);
        channelList.setPadding(dp(4), dp(2), dp(4), dp(10));
        channelList.setClipToPadding(true);
        // Each hint bar pairs two translated labels with two actions; the second action on the
        // guide bar is a StaticAction rather than a PanelAction.
        groupHint = createHintBar(translate("settings", "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438"),
                translate("navChs", "\u041a\u0430\u043d\u0430\u043b\u0438"), new PanelAction(2, this), new PanelAction(3, this));
        channelHint = createHintBar(translate("navCats", "\u041a\u0430\u0442\u0435\u0433\u043e\u0440\u0438\u0438"),
                translate("navEpg", "EPG / \u0410\u0440\u0445\u0438\u0432"), new PanelAction(4, this), new PanelAction(5, this));
        epgHint = createHintBar(translate("navChs", "\u041a\u0430\u043d\u0430\u043b\u0438"), translate("navInfo", "\u0418\u043d\u0444\u043e"),
                new PanelAction(6, this), new StaticAction(8));
        LinearLayout.LayoutParams navParams = new LinearLayout.LayoutParams(dp(navWidthDp), ViewGroup.LayoutParams.MATCH_PARENT);
        navParams.rightMargin = dp(3);
        panel.addView(navList, navParams);
        // The three columns get the fractions 0.2, 0.32 and 0.38, passed to columnParams with the
        // screen width. Each column is wrapped with its hint bar and a themed background.
        panel.addView(wrapColumn(groupHint, groupList, themedColor(-233300442)), columnParams(screenWidth, this, 0.2));
        panel.addView(wrapColumn(channelHint, channelList, themedColor(-233168602)), columnParams(screenWidth, this, 0.32));
        panel.addView(wrapColumn(epgHint, epgColumn, themedColor(-233037788)), columnParams(screenWidth, this, 0.38));
        panel.addView(detailScroll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        // Starts gone; restoreFocus checks this visibility to choose between the panel lists and
        // the player view.
        panel.setVisibility(View.GONE);
        // The selection codes are 0 groups, 1 channels, 2 programmes and 3 days. The click codes
        // are 0 nav, 1 programmes, 2 channels, 3 days and 4 groups, so the two numbering schemes
        // do not line up.
        groupList.setOnItemSelectedListener(new SelectionListener(this, 0));
        groupList.setOnKeyListener(new ListKeyListener(groupList));
        channelList.setOnKeyListener(new ListKeyListener(channelList));
        channelList.setOnItemSelectedListener(new SelectionListener(this, 1));
        epgList.setOnItemSelectedListener(new SelectionListener(this, 2));
        groupList.setOnItemClickListener(new PlayerItemClickListener(4, this));
        epgList.setOnItemClickListener(new PlayerItemClickListener(1, this));
        channelList.setOnItemClickListener(new PlayerItemClickListener(2, this));
    }

    /**
     * Row text is held to one line and cut with an ellipsis at the end, so long names keep the row
     * height fixed.
     */
    public final TextView createRowText(float size) {
        TextView view = new TextView(this);
        view.setTextColor(-1);
        view.setTextSize(rowTextSize(size));
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setPadding(dp(14), dp(9), dp(10), dp(9));
        return view;
    }

    /**
     * Returns true only when the channel has archive days, an archive template is set, the
     * programme is flagged as archived and it started inside the archive window. For example,
     * archiveDays 48 becomes 2 days, so the programme must start after now minus 172,800,000 ms,
     * while archiveDays 7 stays 7 days. Integer division turns 47 hours into 1 day. Whether the
     * programme has ended is not checked here; showEpgDetails checks that separately.
     */
    public final boolean isArchived(Channel channel, EpgProgram program) {
        if (channel != null) {
            int archiveDays = channel.archiveDays;
            if (archiveDays > 0 && archiveTemplate.length() != 0 && program.archived) {
                // values above 31 are taken as hours
                int days = archiveDays > 31 ? archiveDays / 24 : archiveDays;
                if (program.start > System.currentTimeMillis() - days * 86400000L) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores a key/value choice for the channel in trackChoices and makes the channel's inner map
     * on first use, so later keys add to it. A repeated key overwrites its earlier value. Nothing
     * is stored or sent when the channel is null or liveMode is false.
     */
    public final void saveTrackChoice(Channel channel, String key, String value) {
        if (channel != null) {
            int id = channel.id;
            if (liveMode) {
                Integer channelId = id;
                HashMap choices = trackChoices;
                Object entry = choices.get(channelId);
                if (entry == null) {
                    entry = new HashMap<>();
                    choices.put(channelId, entry);
                }
                ((Map) entry).put(key, value);
                // Sent with the fields id, k and v under "trk", and only when MainActivity.tracker
                // is set.
                Tracker tracker = MainActivity.tracker;
                if (tracker != null) {
                    KeyValue[] fields = new KeyValue[3];
                    fields[0] = new KeyValue("id", Integer.valueOf(id));
                    fields[1] = new KeyValue("k", key);
                    fields[2] = new KeyValue("v", value);
                    tracker.send("trk", MapUtil.mapOf(fields), null);
                }
            }
        }
    }

    /**
     * Checks the channel only: unlike isArchived, it looks at no programme and no time window.
     */
    public final boolean hasArchive(Channel channel) {
        return channel != null && channel.archiveDays > 0 && archiveTemplate.length() > 0;
    }

    /**
     * Moves playback by offset milliseconds, where a negative offset rewinds, and never goes below
     * zero. For example, with a duration of 60,000 and position 58,000, an offset of 10,000 gives
     * 68,000, which is cut to 59,000. From position 3,000, an offset of -10,000 gives -7,000,
     * which is sent as 0. updateProgress then brings the shown position in line with the seek.
     */
    public final void seekBy(long offset) {
        long duration = player.getDuration();
        long target = player.getCurrentPosition() + offset;
        // with a known duration, stop one second before the end
        if (duration > 0L && duration != -9223372036854775807L) {
            long limit = duration - 1000L;
            if (target > limit) {
                target = limit;
            }
        }
        player.seekTo(Math.max(0L, target));
        updateProgress();
    }

    /**
     * Shared panel background with 5dp corners and a 1dp outline; each call makes a new drawable,
     * so no two views share one instance.
     */
    public final GradientDrawable roundedBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(5));
        drawable.setStroke(dp(1), 866695360);
        return drawable;
    }

    /**
     * Fills epgHeadView with styled lines in this order: the channel name in the accent colour,
     * date and time range with the relative label, the title, an archive hint and the description.
     * When program is null, only the channel line and the no-guide text appear, or nothing if the
     * channel is null too, and the scroll position is left unchanged.
     */
    public final void showEpgDetails(Channel channel, EpgProgram program) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int color = accentColor;
        if (channel != null) {
            appendStyled(builder, channel.name.concat("\n"), 0.85F, color, false);
        }
        String empty = "";
        if (program == null) {
            appendStyled(builder,
                    channel != null
                    ? translate("noEpg", "\u041d\u044f\u043c\u0430 \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u0430") : empty,
                    1.0F, -1, false);
            epgHeadView.setText(builder);
            return;
        }
        String description = program.description;
        long end = program.end;
        long start = program.start;
        String day = dayLabel(startOfDay(start));
        String from = formatClock(start);
        String to = formatClock(end);
        String relative = relativeTimeLabel(program);
        // The relative label is joined with a middle dot only when it is not empty, so a programme
        // a day or more away shows just its date and time.
        String suffix = relative.length() != 0 ? "  \u00b7  ".concat(relative) : empty;
        appendStyled(builder,
                new StringBuilder(day).append("  ").append(from).append("\u2013").append(to).append((Object) suffix)
                .append("\n").toString(), 0.9F, color, false);
        appendStyled(builder, program.title.concat("\n"), 1.08F, -1, true);
        // The archive hint appears only for a programme that has finished and still falls inside
        // the channel's archive window.
        if (end <= System.currentTimeMillis() && isArchived(channel, program)) {
            appendStyled(builder, "\u27f2 " + translate("archive", "\u0410\u0440\u0445\u0438\u0432") + " \u2013 OK\n", 0.9F, archiveColor(), false);
        }
        if (!TextHelpers.isBlank(description)) {
            appendStyled(builder, "\n".concat(description), 1.0F, -2762017, false);
        }
        epgHeadView.setText(builder);
        // Returns to the top so the details of a new programme start at their first line.
        detailScroll.scrollTo(0, 0);
    }

    /**
     * Returns channels for a group key: "*" gives all, "fav" gives favourites, a locked group
     * gives an empty list, and any other key gives the channels whose group equals it. The special
     * keys are tested before locked groups and real group names. The result is always a new
     * ArrayList, so callers may change it without touching channels or the shared empty list.
     */
    public final ArrayList channelsForGroup(String group) {
        Collection result;
        if (Objects.equals(group, "*")) {
            result = allChannels();
        } else {
            boolean favoritesOnly = Objects.equals(group, "fav");
            int i = 0;
            ArrayList list;
            if (favoritesOnly) {
                ArrayList all = allChannels();
                list = new ArrayList<>();
                int size = all.size();
                while (i < size) {
                    Object item = all.get(i);
                    i++;
                    Integer id = ((Channel) item).id;
                    // Favourites keep the order in which allChannels returns them.
                    if (favorites.contains(id)) {
                        list.add(item);
                    }
                }
                result = list;
            } else if (lockedGroups.contains(group)) {
                result = EmptyLists.EMPTY;
            } else {
                list = new ArrayList<>();
                ArrayList source = channels;
                int size = source.size();
                while (i < size) {
                    Object item = source.get(i);
                    i++;
                    if (((Channel) item).group.equals(group)) {
                        list.add(item);
                    }
                }
                result = list;
            }
        }
        return new ArrayList<>(result);
    }

    /**
     * Hides the exit box and puts focus back. With the panel open, it refreshes the panel and
     * focuses the first visible list among nav, group and channel at its current item; otherwise
     * it focuses the player view.
     */
    public final void restoreFocus() {
        exitBox.setVisibility(View.GONE);
        if (panel.getVisibility() == View.VISIBLE) {
            refreshPanel();
            int index = -1;
            if (navList.getVisibility() == View.VISIBLE) {
                int position = 0;
                // Looks for the navItems row whose key equals navMode and falls back to row 0 when
                // none matches.
                for (KeyValue item : (List<KeyValue>) navItems) {
                    if (Objects.equals(item.key, navMode)) {
                        index = position;
                        break;
                    }
                    position++;
                }
                focusList(navList, index >= 0 ? index : 0);
                return;
            }
            if (groupList.getVisibility() == View.VISIBLE) {
                ArrayList groupItems = this.groups;
                int size = groupItems.size();
                int position = 0;
                int i = 0;
                while (i < size) {
                    Object item = groupItems.get(i);
                    i++;
                    // Compares selectedGroupKey with each group entry's key; a null key matches
                    // only an entry whose key is also null.
                    if (Objects.equals(((KeyValue) item).key, selectedGroupKey)) {
                        index = position;
                        break;
                    }
                    position++;
                }
                focusList(groupList, index >= 0 ? index : 0);
                return;
            }
            // The channel list keeps its own selection, and a position of -1, meaning nothing is
            // selected, becomes 0.
            int selected = channelList.getSelectedItemPosition();
            focusList(channelList, selected >= 0 ? selected : 0);
            return;
        }
        playerView.requestFocus();
    }

    /**
     * Records the buffering state and shows or hides the loading spinner. The pending show task is
     * cancelled first, so quick toggles never leave an old spinner scheduled. A spinner is
     * scheduled only when buffering, the error box is hidden and no spinner is already showing;
     * when the error box is visible, the spinner is hidden instead.
     */
    public final void setBuffering(boolean buffering) {
        this.buffering = buffering;
        Handler handler = this.handler;
        SpinnerTask task = this.showSpinnerTask;
        handler.removeCallbacks(task);
        if (buffering && errorBox.getVisibility() != View.VISIBLE) {
            if (spinner.getVisibility() != View.VISIBLE) {
                String logo = "";
                if (liveMode) {
                    // A null result here leaves the logo empty, as it is outside live mode.
                    Channel channel = (Channel) ListUtils.getOrNull(currentIndex, currentChannels);
                    if (channel != null) {
                        logo = channel.logo;
                    }
                }
                // With no logo, the image view is hidden and the spinner shows without a picture.
                spinnerLogo.setVisibility(logo.length() != 0 ? View.VISIBLE : View.GONE);
                if (logo.length() > 0) {
                    loadImage(spinnerLogo, logo, false);
                }
                // the spinner only shows when buffering lasts a while
                handler.postDelayed(task, 700L);
            }
        } else {
            spinner.animate().cancel();
            spinner.setVisibility(View.GONE);
        }
        // Ending buffering also resets the retry count and hides the error box.
        if (!buffering) {
            bufferRetries = 0;
            setErrorVisible(false);
        }
    }
}

/*
 * Supplies the rows for five lists drawn by PlayerActivity; the type chosen at construction picks
 * which list. Counts, items and rows are read from the activity's lists on every call, so they
 * always follow its current contents. getView builds a row view tree once, then rebinds recycled
 * views by child index, so each branch's build and bind steps must keep the same child order. Type
 * 2 mixes header rows with channel rows, and isEnabled disables the headers.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenrelin.nrplayer.PlayerActivity;
import com.fenrelin.nrplayer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PlayerListAdapter extends BaseAdapter {

    // Selects which of the activity's lists this adapter shows.
    public final int type;

    /**
     * Owns all list data, colors, caches and helpers that the rows use. The adapter keeps no state
     * of its own.
     */
    public final PlayerActivity activity;

    public PlayerListAdapter(int type, PlayerActivity playerActivity) {
        this.type = type;
        this.activity = playerActivity;
    }

    /**
     * Only the channel list reports that some rows are disabled, which matches the header check in
     * isEnabled.
     */
    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public boolean areAllItemsEnabled() {
        switch (this.type) {
            case 2:
                return false;
            default:
                return super.areAllItemsEnabled();
        }
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        int listType = this.type;
        PlayerActivity playerActivity = this.activity;
        switch (listType) {
            case 0:
                return playerActivity.navItems.size();
            case 1:
                return playerActivity.groupItems.size();
            case 2:
                return playerActivity.groupChannels.size();
            case 3:
                return playerActivity.currentPrograms.size();
            default:
                return playerActivity.epgDays.size();
        }
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        int listType = this.type;
        PlayerActivity playerActivity = this.activity;
        switch (listType) {
            case 0:
                return (Pair) playerActivity.navItems.get(position);
            case 1:
                return (Pair) playerActivity.groupItems.get(position);
            case 2:
                return (Channel) playerActivity.groupChannels.get(position);
            case 3:
                return (EpgProgram) playerActivity.currentPrograms.get(position);
            default:
                return (Long) playerActivity.epgDays.get(position);
        }
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        switch (this.type) {
            case 0:
                return position;
            case 1:
                return position;
            case 2:
                return position;
            case 3:
                return position;
            default:
                return position;
        }
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        int color;
        int listType = this.type;
        PlayerActivity playerActivity = this.activity;
        Object recycled = null;
        switch (listType) {
            case 0:
                // Menu rows are vertical and centered, with the icon as child 0 and the label as
                // child 1.
                if (view instanceof LinearLayout) {
                    recycled = view;
                }
                LinearLayout navRow = (LinearLayout) recycled;
                if (navRow == null) {
                    navRow = new LinearLayout(playerActivity);
                    navRow.setOrientation(LinearLayout.VERTICAL);
                    navRow.setGravity(Gravity.CENTER_HORIZONTAL);
                    navRow.setPadding(playerActivity.dp(2), playerActivity.dp(10), playerActivity.dp(2), playerActivity.dp(10));
                    navRow.addView(new ImageView(playerActivity), new LinearLayout.LayoutParams(playerActivity.dp(20), playerActivity.dp(20)));
                    TextView labelView = new TextView(playerActivity);
                    labelView.setTextSize(playerActivity.scaleForTv(11.0f));
                    labelView.setGravity(Gravity.CENTER);
                    labelView.setMaxLines(1);
                    labelView.setEllipsize(TextUtils.TruncateAt.END);
                    labelView.setPadding(0, playerActivity.dp(4), 0, 0);
                    navRow.addView(labelView);
                }
                // The entry's first value is its key. The key matching activity.mode is drawn in
                // the accent color and all others in a fixed color.
                String itemKey = (String) ((Pair) playerActivity.navItems.get(position)).getFirst();
                if (Intrinsics.areEqual(itemKey, playerActivity.mode)) {
                    color = playerActivity.accentColor();
                } else {
                    color = -1643794;
                }
                // Keys outside the switch keep the settings icon.
                int iconRes = R.drawable.nr_settings;
                switch (itemKey) {
                    case "home":
                        iconRes = R.drawable.nr_home;
                        break;
                    case "live":
                        iconRes = R.drawable.nr_live;
                        break;
                    case "series":
                        iconRes = R.drawable.nr_series;
                        break;
                    case "exit":
                        iconRes = R.drawable.nr_exit;
                        break;
                    case "movies":
                        iconRes = R.drawable.nr_movies;
                        break;
                    case "radio":
                        iconRes = R.drawable.nr_radio;
                        break;
                }
                ImageView iconView = (ImageView) navRow.getChildAt(0);
                iconView.setImageResource(iconRes);
                // The same color tints both the icon and the label, so the current mode stands out
                // as one unit.
                iconView.setColorFilter(color);
                TextView labelView = (TextView) navRow.getChildAt(1);
                labelView.setText((CharSequence) ((Pair) playerActivity.navItems.get(position)).getSecond());
                labelView.setTextColor(color);
                return navRow;
            case 1:
                ArrayList groups = playerActivity.groupItems;
                if (!(view instanceof TextView)) {
                    view = null;
                }
                TextView groupLabelView = (TextView) view;
                if (groupLabelView == null) {
                    // Padding is set only on new views, because recycled ones keep what they were
                    // given.
                    groupLabelView = playerActivity.createRowText(15.0f);
                    groupLabelView.setCompoundDrawablePadding(playerActivity.dp(10));
                    groupLabelView.setPadding(playerActivity.dp(12), playerActivity.dp(9), playerActivity.dp(10), playerActivity.dp(9));
                }
                // Group entries hold a key in first and a display label in second.
                String groupKey = (String) ((Pair) groups.get(position)).getFirst();
                boolean selected = Intrinsics.areEqual(groupKey, playerActivity.selectedGroup);
                int textColor = Color.WHITE;
                if (selected) {
                    textColor = playerActivity.accentColor();
                }
                String groupLabel = (String) ((Pair) groups.get(position)).getSecond();
                // A leading star marks the label and is not shown.
                groupLabelView.setText(StringsKt.trim(groupLabel.startsWith("\u2605") ? groupLabel.substring(1) : groupLabel).toString());
                groupLabelView.setTextColor(textColor);
                // The icon is chosen in order: "*" gets the all icon, "fav" the star, a key in
                // lockedGroups the lock, anything else the folder. So "*" keeps its icon even if it
                // is hidden.
                Drawable sharedIcon = ContextCompat.getDrawable(playerActivity, Intrinsics.areEqual(groupKey, "*") ? R.drawable.nr_all : Intrinsics.areEqual(groupKey, "fav") ? R.drawable.nr_star : playerActivity.lockedGroups.contains(groupKey) ? R.drawable.nr_lock : R.drawable.nr_folder);
                // Drawable.mutate() gives this row its own copy of the icon, so the tint set below
                // doesn't spread to other rows that share the resource.
                Drawable icon = sharedIcon.mutate();
                // Compound drawables are drawn only after bounds are set, here an 18dp square.
                icon.setBounds(0, 0, playerActivity.dp(18), playerActivity.dp(18));
                icon.setTint(Intrinsics.areEqual(groupKey, playerActivity.selectedGroup) ? playerActivity.accentColor() : playerActivity.colorMuted);
                groupLabelView.setCompoundDrawablesRelative(icon, null, null, null);
                playerActivity.highlightRow(position, groupLabelView, viewGroup);
                return groupLabelView;
            case 2:
                // Channel rows are laid out as child 0 logo, child 1 a vertical column (title,
                // subtitle tagged "b", progress bar), and child 2 the archive icon.
                Handler mainHandler = playerActivity.mainHandler;
                HashMap epgCache = playerActivity.epgCache;
                int mutedColor = playerActivity.colorMuted;
                if (!(view instanceof LinearLayout)) {
                    view = null;
                }
                LinearLayout channelRow = (LinearLayout) view;
                if (channelRow == null) {
                    LinearLayout newRow = new LinearLayout(playerActivity);
                    newRow.setOrientation(LinearLayout.HORIZONTAL);
                    newRow.setGravity(Gravity.CENTER_VERTICAL);
                    newRow.setPadding(playerActivity.dp(10), playerActivity.dp(1), playerActivity.dp(10), playerActivity.dp(1));
                    newRow.setMinimumHeight(playerActivity.dp(40));
                    ImageView newLogo = new ImageView(playerActivity);
                    newLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    newRow.addView(newLogo, new LinearLayout.LayoutParams(playerActivity.dp(36), playerActivity.dp(24)));
                    LinearLayout newColumn = new LinearLayout(playerActivity);
                    newColumn.setOrientation(LinearLayout.VERTICAL);
                    newColumn.setPadding(playerActivity.dp(10), 0, playerActivity.dp(4), 0);
                    TextView newTitle = playerActivity.createRowText(15.0f);
                    newTitle.setPadding(0, 0, 0, 0);
                    newColumn.addView(newTitle);
                    TextView newSubtitle = playerActivity.createRowText(12.0f);
                    newSubtitle.setPadding(0, 0, 0, playerActivity.dp(1));
                    newSubtitle.setTextColor(mutedColor);
                    newSubtitle.setIncludeFontPadding(false);
                    newSubtitle.setTag("b");
                    newColumn.addView(newSubtitle);
                    ProgressBar progressBar = new ProgressBar(playerActivity, null, android.R.attr.progressBarStyleHorizontal);
                    // A max of 1000 makes progress per-mille of the running program's length.
                    progressBar.setMax(1000);
                    progressBar.setProgressTintList(ColorStateList.valueOf(playerActivity.accentColor()));
                    progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(1090519039));
                    LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, playerActivity.dp(3));
                    barParams.bottomMargin = playerActivity.dp(6);
                    newColumn.addView(progressBar, barParams);
                    // Width 0 with weight 1 lets the text column take all space left between the
                    // logo and the archive icon.
                    newRow.addView(newColumn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    ImageView archiveIcon = new ImageView(playerActivity);
                    archiveIcon.setImageResource(R.drawable.nr_archive);
                    archiveIcon.setColorFilter(mutedColor);
                    archiveIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    LinearLayout.LayoutParams archiveParams = new LinearLayout.LayoutParams(playerActivity.dp(16), playerActivity.dp(16));
                    archiveParams.gravity = Gravity.CENTER_VERTICAL;
                    archiveParams.leftMargin = playerActivity.dp(4);
                    newRow.addView(archiveIcon, archiveParams);
                    channelRow = newRow;
                }
                Channel channel = (Channel) playerActivity.groupChannels.get(position);
                String channelName = channel.name;
                int channelId = channel.id;
                // Recycled rows are retagged on every bind, so the tag always matches the channel
                // shown now.
                channelRow.setTag(Integer.valueOf(channelId));
                LinearLayout textColumn = (LinearLayout) channelRow.getChildAt(1);
                ImageView logoView = (ImageView) channelRow.getChildAt(0);
                // Header and channel rows share one view tree, so each branch must reset
                // everything the other changes: visibility, padding, background, tag, typeface,
                // letter spacing and text size.
                if (channel.header) {
                    logoView.setVisibility(View.GONE);
                    channelRow.setPadding(playerActivity.dp(12), playerActivity.dp(8), playerActivity.dp(10), playerActivity.dp(2));
                    GradientDrawable headerBackground = new GradientDrawable();
                    headerBackground.setColor(352321535);
                    headerBackground.setCornerRadius(playerActivity.dp(4));
                    channelRow.setBackground(headerBackground);
                    TextView titleView = (TextView) textColumn.getChildAt(0);
                    // Prefer the text inside square brackets as the header label.
                    Pattern bracketPattern = Pattern.compile("\\[\\s*(.+?)\\s*\\]");
                    Matcher matcher = bracketPattern.matcher(channelName);
                    // A null match, or a null first group, falls back to the whole name.
                    MatchResult match = matcher.find(0) ? matcher.toMatchResult() : null;
                    String headerLabel;
                    if (match == null || (headerLabel = match.group(1)) == null) {
                        headerLabel = channelName;
                    }
                    // Strips leading and trailing runs of anything other than letters and digits,
                    // then collapses whitespace runs to one space. For example, "== [ Sports HD ]
                    // ==" yields "Sports HD" and then "SPORTS HD", and "--- News ---" yields
                    // "NEWS".
                    Pattern edgePattern = Pattern.compile("^[^\\p{L}\\p{N}]+|[^\\p{L}\\p{N}]+$");
                    String stripped = edgePattern.matcher(headerLabel).replaceAll("");
                    Pattern spacePattern = Pattern.compile("\\s+");
                    String collapsed = spacePattern.matcher(stripped).replaceAll(" ");
                    String trimmed = StringsKt.trim(collapsed).toString();
                    // A label that strips to nothing, such as "[ *** ]", falls back to the full
                    // channel name.
                    if (trimmed.length() == 0) {
                        trimmed = StringsKt.trim(channelName).toString();
                    }
                    String headerText = trimmed.toUpperCase(Locale.ROOT);
                    titleView.setText(headerText);
                    // Headers clear the title's tag, while channel rows set it to "b".
                    titleView.setTag(null);
                    titleView.setTypeface(Typeface.DEFAULT_BOLD);
                    titleView.setLetterSpacing(0.08f);
                    titleView.setTextSize(playerActivity.scaleForTv(13.0f));
                    titleView.setTextColor(-3155748);
                    textColumn.getChildAt(1).setVisibility(View.GONE);
                    textColumn.getChildAt(2).setVisibility(View.GONE);
                    // The row-level archive icon is hidden with GONE here; channel rows set it
                    // again below.
                    channelRow.getChildAt(2).setVisibility(View.GONE);
                } else {
                    logoView.setVisibility(View.VISIBLE);
                    channelRow.setPadding(playerActivity.dp(10), playerActivity.dp(1), playerActivity.dp(10), playerActivity.dp(1));
                    channelRow.setBackground(null);
                    playerActivity.loadImage(logoView, channel.logoUrl, channel.isRadio);
                    TextView titleView = (TextView) textColumn.getChildAt(0);
                    titleView.setTag("b");
                    titleView.setTypeface(Typeface.DEFAULT);
                    titleView.setLetterSpacing(0.0f);
                    titleView.setTextSize(playerActivity.scaleForTv(15.0f));
                    // A row counts as current only when live is on and the channel at
                    // currentIndex in channels has this row's id. An index out of range gives
                    // null, so no row is current.
                    boolean live = playerActivity.live;
                    boolean isCurrent = false;
                    if (live) {
                        ArrayList channels = playerActivity.channels;
                        Channel playing = (Channel) CollectionsKt.getOrNull(channels, playerActivity.currentIndex);
                        if (playing != null && playing.id == channelId) {
                            isCurrent = true;
                        }
                    }
                    // The channel number is drawn at 80% size in its own color, followed by two
                    // spaces. Favorites get a trailing star after the name.
                    SpannableStringBuilder titleText = new SpannableStringBuilder(channel.number + "  ");
                    titleText.setSpan(new RelativeSizeSpan(0.8f), 0, titleText.length(), 0);
                    titleText.setSpan(new ForegroundColorSpan(isCurrent ? -1275939516 : mutedColor), 0, titleText.length(), 0);
                    titleText.append(channelName.concat(playerActivity.favoriteIds.contains(Integer.valueOf(channelId)) ? "  \u2605" : ""));
                    titleView.setText(titleText);
                    titleView.setTextColor(isCurrent ? playerActivity.accentColor : Color.WHITE);
                    long currentTimeMillis = System.currentTimeMillis();
                    Pair cachedResult = (Pair) epgCache.get(channelId);
                    EpgProgram runningProgram = null;
                    Iterable programs;
                    // Find the program that is running now.
                    if (cachedResult != null && (programs = (List) cachedResult.getSecond()) != null) {
                        Iterator it = programs.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            EpgProgram program = (EpgProgram) it.next();
                            if (currentTimeMillis < program.endTime && program.startTime <= currentTimeMillis) {
                                runningProgram = program;
                                break;
                            }
                        }
                    }
                    TextView subtitleView = (TextView) textColumn.getChildAt(1);
                    String subtitle;
                    // The focused channel asks getProgramTitle for its subtitle and falls back to
                    // the program title when that returns null. With no running program the
                    // subtitle is empty and hidden.
                    if (runningProgram != null && channelId == playerActivity.highlightedChannelId) {
                        subtitle = playerActivity.getProgramTitle(channelId, true);
                        if (subtitle == null) {
                            subtitle = runningProgram.title;
                        }
                    } else if (runningProgram == null) {
                        subtitle = "";
                    } else {
                        subtitle = runningProgram.title;
                    }
                    subtitleView.setText(subtitle);
                    subtitleView.setVisibility(runningProgram != null ? View.VISIBLE : View.GONE);
                    if (channelId == playerActivity.highlightedChannelId) {
                        mainHandler.post(new TaskRunnable(27, playerActivity, subtitleView));
                    }
                    ProgressBar progressBar = (ProgressBar) textColumn.getChildAt(2);
                    progressBar.setVisibility(runningProgram != null ? View.VISIBLE : View.GONE);
                    if (runningProgram != null) {
                        long startTime = runningProgram.startTime;
                        // Because start <= now < end, the result stays in 0..999. For example, a
                        // program from 10:00 to 11:00 viewed at 10:15 gives 900000 * 1000 /
                        // 3600000 = 250. The max(1, ...) guard avoids division by zero when start
                        // equals end.
                        progressBar.setProgress((int) ((currentTimeMillis - startTime) * 1000L / Math.max(1L, runningProgram.endTime - startTime)));
                    }
                    ((ImageView) channelRow.getChildAt(2)).setVisibility(channel.archiveDays > 0 ? View.VISIBLE : View.INVISIBLE);
                    // With no EPG entry cached for the channel, a ListFocusTask is posted 450 ms
                    // later. The result of the epgRequested add gates posting, so an id already
                    // there doesn't post again on rebinds.
                    if (epgCache.get(channelId) == null && playerActivity.epgRequested.add(Integer.valueOf(channelId))) {
                        mainHandler.postDelayed(new ListFocusTask(channelRow, channelId, playerActivity, 3), 450L);
                    }
                    // Header rows never reach highlightRow.
                    playerActivity.highlightRow(position, channelRow, viewGroup);
                }
                return channelRow;
            case 3:
                // Program rows are laid out as child 0 a status icon, and child 1 a column holding
                // the time line (12) and the title (15).
                int accentColor = playerActivity.accentColor;
                int dimColor = playerActivity.colorMuted;
                if (!(view instanceof LinearLayout)) {
                    view = null;
                }
                LinearLayout programRow = (LinearLayout) view;
                if (programRow == null) {
                    programRow = new LinearLayout(playerActivity);
                    programRow.setOrientation(LinearLayout.HORIZONTAL);
                    programRow.setGravity(Gravity.CENTER_VERTICAL);
                    programRow.setPadding(playerActivity.dp(8), playerActivity.dp(4), playerActivity.dp(10), playerActivity.dp(4));
                    ImageView newIcon = new ImageView(playerActivity);
                    newIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(playerActivity.dp(22), playerActivity.dp(22));
                    iconParams.gravity = Gravity.CENTER_VERTICAL;
                    programRow.addView(newIcon, iconParams);
                    LinearLayout newColumn = new LinearLayout(playerActivity);
                    newColumn.setOrientation(LinearLayout.VERTICAL);
                    newColumn.setPadding(playerActivity.dp(6), 0, 0, 0);
                    TextView newTime = playerActivity.createRowText(12.0f);
                    newTime.setPadding(0, 0, 0, playerActivity.dp(1));
                    newTime.setTextColor(dimColor);
                    newColumn.addView(newTime);
                    TextView newTitle = playerActivity.createRowText(15.0f);
                    newTitle.setPadding(0, 0, 0, 0);
                    newColumn.addView(newTitle);
                    programRow.addView(newColumn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                }
                EpgProgram program = (EpgProgram) playerActivity.currentPrograms.get(position);
                long currentTimeMillis = System.currentTimeMillis();
                // Live and past exclude each other, and a future program is neither. The archive
                // check runs only for past programs.
                boolean isLive = program.startTime <= currentTimeMillis && currentTimeMillis < program.endTime;
                boolean isPast = program.endTime <= currentTimeMillis;
                boolean hasArchive = isPast && playerActivity.isArchived(playerActivity.epgChannel, program);
                ImageView statusIcon = (ImageView) programRow.getChildAt(0);
                // Scale is set in every visible case because recycled rows may carry the 0.75
                // scale of an archive icon. Without an icon the view is INVISIBLE so titles stay
                // aligned.
                if (isLive) {
                    statusIcon.setImageResource(R.drawable.nr_play);
                    statusIcon.setColorFilter(accentColor);
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setScaleX(1.0f);
                    statusIcon.setScaleY(1.0f);
                } else if (hasArchive) {
                    statusIcon.setImageResource(R.drawable.nr_archive);
                    statusIcon.setColorFilter(dimColor);
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setScaleX(0.75f);
                    statusIcon.setScaleY(0.75f);
                } else {
                    statusIcon.setVisibility(View.INVISIBLE);
                }
                LinearLayout programColumn = (LinearLayout) programRow.getChildAt(1);
                TextView timeView = (TextView) programColumn.getChildAt(0);
                String startClock = PlayerActivity.formatClock(program.startTime);
                String endClock = PlayerActivity.formatClock(program.endTime);
                String relativeTime = playerActivity.relativeTimeLabel(program);
                // The time line reads "start–end", followed by three spaces and the relative time
                // when that is not empty.
                timeView.setText(startClock + "\u2013" + endClock + (relativeTime.length() == 0 ? "" : "   ".concat(relativeTime)));
                TextView programTitle = (TextView) programColumn.getChildAt(1);
                programTitle.setText(program.title);
                // Titles are accent when live, muted when past with no archive, and white
                // otherwise, including future programs.
                programTitle.setTextColor(isLive ? accentColor : (isPast && !hasArchive) ? dimColor : Color.WHITE);
                playerActivity.highlightRow(position, programRow, viewGroup);
                return programRow;
            default:
                // Each epgDays entry is a Long, shown through formatDay. The entry equal to
                // selectedDay is drawn in the accent color.
                if (!(view instanceof TextView)) {
                    view = null;
                }
                TextView dayView = (TextView) view;
                if (dayView == null) {
                    dayView = playerActivity.createRowText(11.0f);
                    dayView.setGravity(Gravity.CENTER);
                    dayView.setPadding(playerActivity.dp(2), playerActivity.dp(8), playerActivity.dp(2), playerActivity.dp(8));
                }
                dayView.setText(playerActivity.formatDay(((Number) playerActivity.epgDays.get(position)).longValue()));
                dayView.setTextColor(((Number) playerActivity.epgDays.get(position)).longValue() == playerActivity.selectedDay ? playerActivity.accentColor() : Color.WHITE);
                return dayView;
        }
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public boolean isEnabled(int position) {
        switch (this.type) {
            case 2:
                Channel channel = (Channel) CollectionsKt.getOrNull(this.activity.groupChannels, position);
                if (channel != null) {
                    return !channel.header;
                }
                return true;
            default:
                return super.isEnabled(position);
        }
    }
}

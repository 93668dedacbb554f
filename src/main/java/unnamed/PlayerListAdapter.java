/*
 * Supplies the rows for five lists drawn by PlayerActivity; the type chosen at construction picks
 * which list. Counts, items and rows are read from the activity's lists on every call, so they
 * always follow its current contents. getView builds a row view tree once, then rebinds recycled
 * views by child index, so each branch's build and bind steps must keep the same child order. Type
 * 2 mixes header rows with channel rows, and isEnabled disables the headers.
 */
package unnamed;

import android.content.res.ColorStateList;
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
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.Unit;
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
                Object item = playerActivity.groupItems.get(position);
                return (Pair) item;
            case 2:
                Object item2 = playerActivity.groupChannels.get(position);
                return (Channel) item2;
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
                LinearLayout linearLayout = (LinearLayout) recycled;
                if (linearLayout == null) {
                    linearLayout = new LinearLayout(playerActivity);
                    linearLayout.setOrientation(1);
                    linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    Map map = PlayerActivity.launchArgs;
                    linearLayout.setPadding(playerActivity.dp(2), playerActivity.dp(10), playerActivity.dp(2), playerActivity.dp(10));
                    linearLayout.addView(new ImageView(playerActivity), new LinearLayout.LayoutParams(playerActivity.dp(20), playerActivity.dp(20)));
                    TextView textView = new TextView(playerActivity);
                    textView.setTextSize(playerActivity.scaleForTv(11.0f));
                    textView.setGravity(Gravity.CENTER);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setPadding(0, playerActivity.dp(4), 0, 0);
                    linearLayout.addView(textView);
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
                View childAt2 = linearLayout.getChildAt(0);
                ImageView imageView = (ImageView) childAt2;
                imageView.setImageResource(iconRes);
                // The same color tints both the icon and the label, so the current mode stands out
                // as one unit.
                imageView.setColorFilter(color);
                View childAt3 = linearLayout.getChildAt(1);
                TextView textView2 = (TextView) childAt3;
                textView2.setText((CharSequence) ((Pair) playerActivity.navItems.get(position)).getSecond());
                textView2.setTextColor(color);
                return linearLayout;
            case 1:
                ArrayList arrayList = playerActivity.groupItems;
                if (!(view instanceof TextView)) {
                    view = null;
                }
                TextView textView3 = (TextView) view;
                if (textView3 == null) {
                    Map map2 = PlayerActivity.launchArgs;
                    // Padding is set only on new views, because recycled ones keep what they were
                    // given.
                    textView3 = playerActivity.createRowText(15.0f);
                    textView3.setCompoundDrawablePadding(playerActivity.dp(10));
                    textView3.setPadding(playerActivity.dp(12), playerActivity.dp(9), playerActivity.dp(10), playerActivity.dp(9));
                }
                // Group entries hold a key in first and a display label in second.
                String groupKey = (String) ((Pair) arrayList.get(position)).getFirst();
                boolean selected = Intrinsics.areEqual(groupKey, playerActivity.selectedGroup);
                int textColor = -1;
                if (selected) {
                    textColor = playerActivity.accentColor();
                }
                String groupLabel = (String) ((Pair) arrayList.get(position)).getSecond();
                // A leading star marks the label and is not shown.
                textView3.setText(StringsKt.trim(groupLabel.startsWith("\u2605") ? groupLabel.substring(1) : groupLabel).toString());
                textView3.setTextColor(textColor);
                // The icon is chosen in order: "*" gets the all icon, "fav" the star, a key in
                // lockedGroups the lock, anything else the folder. So "*" keeps its icon even if it
                // is hidden.
                Drawable drawable = ContextCompat.getDrawable(playerActivity, Intrinsics.areEqual(groupKey, "*") ? R.drawable.nr_all : Intrinsics.areEqual(groupKey, "fav") ? R.drawable.nr_star : playerActivity.lockedGroups.contains(groupKey) ? R.drawable.nr_lock : R.drawable.nr_folder);
                // mutate gives this row its own drawable state, so the tint set below doesn't
                // spread to other rows that share the resource.
                Drawable mutate = drawable.mutate();
                // Compound drawables are drawn only after bounds are set, here an 18dp square.
                mutate.setBounds(0, 0, playerActivity.dp(18), playerActivity.dp(18));
                mutate.setTint(Intrinsics.areEqual(groupKey, playerActivity.selectedGroup) ? playerActivity.accentColor() : playerActivity.colorMuted);
                textView3.setCompoundDrawablesRelative(mutate, null, null, null);
                playerActivity.highlightRow(position, textView3, viewGroup);
                return textView3;
            case 2:
                // Channel rows are laid out as child 0 logo, child 1 a vertical column (title,
                // subtitle tagged "b", progress bar), and child 2 the archive icon.
                Handler mainHandler = playerActivity.mainHandler;
                HashMap hashMap = playerActivity.epgCache;
                int mutedColor = playerActivity.colorMuted;
                if (!(view instanceof LinearLayout)) {
                    view = null;
                }
                LinearLayout linearLayout2 = (LinearLayout) view;
                if (linearLayout2 == null) {
                    LinearLayout linearLayout3 = new LinearLayout(playerActivity);
                    linearLayout3.setOrientation(0);
                    linearLayout3.setGravity(Gravity.CENTER_VERTICAL);
                    Map map3 = PlayerActivity.launchArgs;
                    linearLayout3.setPadding(playerActivity.dp(10), playerActivity.dp(1), playerActivity.dp(10), playerActivity.dp(1));
                    linearLayout3.setMinimumHeight(playerActivity.dp(40));
                    ImageView imageView2 = new ImageView(playerActivity);
                    imageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    linearLayout3.addView(imageView2, new LinearLayout.LayoutParams(playerActivity.dp(36), playerActivity.dp(24)));
                    LinearLayout linearLayout4 = new LinearLayout(playerActivity);
                    linearLayout4.setOrientation(1);
                    linearLayout4.setPadding(playerActivity.dp(10), 0, playerActivity.dp(4), 0);
                    TextView createTitleView = playerActivity.createRowText(15.0f);
                    createTitleView.setPadding(0, 0, 0, 0);
                    linearLayout4.addView(createTitleView);
                    TextView createTitleView2 = playerActivity.createRowText(12.0f);
                    createTitleView2.setPadding(0, 0, 0, playerActivity.dp(1));
                    createTitleView2.setTextColor(mutedColor);
                    createTitleView2.setIncludeFontPadding(false);
                    createTitleView2.setTag("b");
                    linearLayout4.addView(createTitleView2);
                    ProgressBar progressBar = new ProgressBar(playerActivity, null, android.R.attr.progressBarStyleHorizontal);
                    // A max of 1000 makes progress per-mille of the running program's length.
                    progressBar.setMax(1000);
                    progressBar.setProgressTintList(ColorStateList.valueOf(playerActivity.accentColor()));
                    progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(1090519039));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, playerActivity.dp(3));
                    layoutParams.bottomMargin = playerActivity.dp(6);
                    Unit unit = Unit.INSTANCE;
                    linearLayout4.addView(progressBar, layoutParams);
                    // Width 0 with weight 1 lets the text column take all space left between the
                    // logo and the archive icon.
                    linearLayout3.addView(linearLayout4, new LinearLayout.LayoutParams(0, -2, 1.0f));
                    ImageView imageView3 = new ImageView(playerActivity);
                    imageView3.setImageResource(R.drawable.nr_archive);
                    imageView3.setColorFilter(mutedColor);
                    imageView3.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(playerActivity.dp(16), playerActivity.dp(16));
                    layoutParams2.gravity = 16;
                    layoutParams2.leftMargin = playerActivity.dp(4);
                    linearLayout3.addView(imageView3, layoutParams2);
                    linearLayout2 = linearLayout3;
                }
                Object channelItem = playerActivity.groupChannels.get(position);
                Channel channel = (Channel) channelItem;
                String channelName = channel.name;
                int channelId = channel.id;
                // Recycled rows are retagged on every bind, so the tag always matches the channel
                // shown now.
                linearLayout2.setTag(Integer.valueOf(channelId));
                View childAt4 = linearLayout2.getChildAt(1);
                LinearLayout linearLayout5 = (LinearLayout) childAt4;
                View childAt5 = linearLayout2.getChildAt(0);
                ImageView imageView4 = (ImageView) childAt5;
                // Header and channel rows share one view tree, so each branch must reset
                // everything the other changes: visibility, padding, background, tag, typeface,
                // letter spacing and text size.
                if (channel.header) {
                    imageView4.setVisibility(View.GONE);
                    linearLayout2.setPadding(playerActivity.dp(12), playerActivity.dp(8), playerActivity.dp(10), playerActivity.dp(2));
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(352321535);
                    gradientDrawable.setCornerRadius(playerActivity.dp(4));
                    linearLayout2.setBackground(gradientDrawable);
                    View childAt6 = linearLayout5.getChildAt(0);
                    TextView textView4 = (TextView) childAt6;
                    // Prefer the text inside square brackets as the header label.
                    Pattern compile = Pattern.compile("\\[\\s*(.+?)\\s*\\]");
                    Matcher matcher = compile.matcher(channelName);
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
                    Pattern compile2 = Pattern.compile("^[^\\p{L}\\p{N}]+|[^\\p{L}\\p{N}]+$");
                    String replaceAll = compile2.matcher(headerLabel).replaceAll("");
                    Pattern compile3 = Pattern.compile("\\s+");
                    String replaceAll2 = compile3.matcher(replaceAll).replaceAll(" ");
                    String trimmed = StringsKt.trim(replaceAll2).toString();
                    // A label that strips to nothing, such as "[ *** ]", falls back to the full
                    // channel name.
                    if (trimmed.length() == 0) {
                        trimmed = StringsKt.trim(channelName).toString();
                    }
                    String upperCase = trimmed.toUpperCase(Locale.ROOT);
                    textView4.setText(upperCase);
                    // Headers clear the title's tag, while channel rows set it to "b".
                    textView4.setTag(null);
                    textView4.setTypeface(Typeface.DEFAULT_BOLD);
                    textView4.setLetterSpacing(0.08f);
                    textView4.setTextSize(playerActivity.scaleForTv(13.0f));
                    textView4.setTextColor(-3155748);
                    linearLayout5.getChildAt(1).setVisibility(View.GONE);
                    linearLayout5.getChildAt(2).setVisibility(View.GONE);
                    // The row-level archive icon is hidden with GONE here; channel rows set it
                    // again below.
                    linearLayout2.getChildAt(2).setVisibility(View.GONE);
                } else {
                    imageView4.setVisibility(View.VISIBLE);
                    linearLayout2.setPadding(playerActivity.dp(10), playerActivity.dp(1), playerActivity.dp(10), playerActivity.dp(1));
                    linearLayout2.setBackground(null);
                    playerActivity.loadImage(imageView4, channel.logoUrl, channel.isRadio);
                    View childAt7 = linearLayout5.getChildAt(0);
                    TextView textView5 = (TextView) childAt7;
                    textView5.setTag("b");
                    textView5.setTypeface(Typeface.DEFAULT);
                    textView5.setLetterSpacing(0.0f);
                    textView5.setTextSize(playerActivity.scaleForTv(15.0f));
                    // A row counts as current only when live is on and the channel at
                    // currentIndex in channels has this row's id. An index out of range gives
                    // null, so no row is current.
                    boolean live = playerActivity.live;
                    boolean isCurrent = false;
                    if (live) {
                        ArrayList arrayList2 = playerActivity.channels;
                        Channel channel2 = (Channel) CollectionsKt.getOrNull(arrayList2, playerActivity.currentIndex);
                        if (channel2 != null && channel2.id == channelId) {
                            isCurrent = true;
                        }
                    }
                    // The channel number is drawn at 80% size in its own color, followed by two
                    // spaces. Favorites get a trailing star after the name.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(channel.number + "  ");
                    spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), 0, spannableStringBuilder.length(), 0);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(isCurrent ? -1275939516 : mutedColor), 0, spannableStringBuilder.length(), 0);
                    spannableStringBuilder.append(channelName.concat(playerActivity.favoriteIds.contains(Integer.valueOf(channelId)) ? "  \u2605" : ""));
                    textView5.setText(spannableStringBuilder);
                    textView5.setTextColor(isCurrent ? playerActivity.accentColor : -1);
                    long currentTimeMillis = System.currentTimeMillis();
                    Pair cachedResult = (Pair) hashMap.get(channelId);
                    EpgProgram epgProgram = null;
                    Iterable programs;
                    // Find the program that is running now.
                    if (cachedResult != null && (programs = (List) cachedResult.getSecond()) != null) {
                        Iterator it = programs.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            Object next = it.next();
                            EpgProgram epgProgram2 = (EpgProgram) next;
                            if (currentTimeMillis < epgProgram2.endTime && epgProgram2.startTime <= currentTimeMillis) {
                                epgProgram = epgProgram2;
                                break;
                            }
                        }
                    }
                    View childAt8 = linearLayout5.getChildAt(1);
                    TextView textView6 = (TextView) childAt8;
                    String subtitle;
                    // The focused channel asks getProgramTitle for its subtitle and falls back to
                    // the program title when that returns null. With no running program the
                    // subtitle is empty and hidden.
                    if (epgProgram != null && channelId == playerActivity.highlightedChannelId) {
                        subtitle = playerActivity.getProgramTitle(channelId, true);
                        if (subtitle == null) {
                            subtitle = epgProgram.title;
                        }
                    } else if (epgProgram == null) {
                        subtitle = "";
                    } else {
                        subtitle = epgProgram.title;
                    }
                    textView6.setText(subtitle);
                    textView6.setVisibility(epgProgram != null ? 0 : 8);
                    if (channelId == playerActivity.highlightedChannelId) {
                        mainHandler.post(new TaskRunnable(27, playerActivity, textView6));
                    }
                    View childAt9 = linearLayout5.getChildAt(2);
                    ProgressBar progressBar2 = (ProgressBar) childAt9;
                    progressBar2.setVisibility(epgProgram != null ? 0 : 8);
                    if (epgProgram != null) {
                        long startTime = epgProgram.startTime;
                        // Because start <= now < end, the result stays in 0..999. For example, a
                        // program from 10:00 to 11:00 viewed at 10:15 gives 900000 * 1000 /
                        // 3600000 = 250. The max(1, ...) guard avoids division by zero when start
                        // equals end.
                        progressBar2.setProgress((int) ((currentTimeMillis - startTime) * 1000L / Math.max(1L, epgProgram.endTime - startTime)));
                    }
                    View childAt10 = linearLayout2.getChildAt(2);
                    ((ImageView) childAt10).setVisibility(channel.archiveDays > 0 ? 0 : 4);
                    // With no EPG entry cached for the channel, a ListFocusTask is posted 450 ms
                    // later. The result of the epgRequested add gates posting, so an id already
                    // there doesn't post again on rebinds.
                    if (hashMap.get(channelId) == null && playerActivity.epgRequested.add(Integer.valueOf(channelId))) {
                        mainHandler.postDelayed(new ListFocusTask(linearLayout2, channelId, playerActivity, 3), 450L);
                    }
                    // Header rows never reach highlightRow.
                    playerActivity.highlightRow(position, linearLayout2, viewGroup);
                }
                return linearLayout2;
            case 3:
                // Program rows are laid out as child 0 a status icon, and child 1 a column holding
                // the time line (12) and the title (15).
                int accentColor = playerActivity.accentColor;
                int dimColor = playerActivity.colorMuted;
                if (!(view instanceof LinearLayout)) {
                    view = null;
                }
                LinearLayout linearLayout6 = (LinearLayout) view;
                if (linearLayout6 == null) {
                    linearLayout6 = new LinearLayout(playerActivity);
                    linearLayout6.setOrientation(0);
                    linearLayout6.setGravity(Gravity.CENTER_VERTICAL);
                    Map map4 = PlayerActivity.launchArgs;
                    linearLayout6.setPadding(playerActivity.dp(8), playerActivity.dp(4), playerActivity.dp(10), playerActivity.dp(4));
                    ImageView imageView5 = new ImageView(playerActivity);
                    imageView5.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(playerActivity.dp(22), playerActivity.dp(22));
                    layoutParams3.gravity = 16;
                    Unit unit2 = Unit.INSTANCE;
                    linearLayout6.addView(imageView5, layoutParams3);
                    LinearLayout linearLayout7 = new LinearLayout(playerActivity);
                    linearLayout7.setOrientation(1);
                    linearLayout7.setPadding(playerActivity.dp(6), 0, 0, 0);
                    TextView createTitleView3 = playerActivity.createRowText(12.0f);
                    createTitleView3.setPadding(0, 0, 0, playerActivity.dp(1));
                    createTitleView3.setTextColor(dimColor);
                    linearLayout7.addView(createTitleView3);
                    TextView createTitleView4 = playerActivity.createRowText(15.0f);
                    createTitleView4.setPadding(0, 0, 0, 0);
                    linearLayout7.addView(createTitleView4);
                    linearLayout6.addView(linearLayout7, new LinearLayout.LayoutParams(0, -2, 1.0f));
                }
                EpgProgram epgProgram3 = (EpgProgram) playerActivity.currentPrograms.get(position);
                long currentTimeMillis2 = System.currentTimeMillis();
                // Live and past exclude each other, and a future program is neither. The archive
                // check runs only for past programs.
                boolean isLive = epgProgram3.startTime <= currentTimeMillis2 && currentTimeMillis2 < epgProgram3.endTime;
                boolean isPast = epgProgram3.endTime <= currentTimeMillis2;
                boolean hasArchive = isPast && playerActivity.isArchived(playerActivity.epgChannel, epgProgram3);
                View childAt11 = linearLayout6.getChildAt(0);
                ImageView imageView6 = (ImageView) childAt11;
                // Scale is set in every visible case because recycled rows may carry the 0.75
                // scale of an archive icon. Without an icon the view is INVISIBLE so titles stay
                // aligned.
                if (isLive) {
                    imageView6.setImageResource(R.drawable.nr_play);
                    imageView6.setColorFilter(accentColor);
                    imageView6.setVisibility(View.VISIBLE);
                    imageView6.setScaleX(1.0f);
                    imageView6.setScaleY(1.0f);
                } else if (hasArchive) {
                    imageView6.setImageResource(R.drawable.nr_archive);
                    imageView6.setColorFilter(dimColor);
                    imageView6.setVisibility(View.VISIBLE);
                    imageView6.setScaleX(0.75f);
                    imageView6.setScaleY(0.75f);
                } else {
                    imageView6.setVisibility(View.INVISIBLE);
                }
                View childAt12 = linearLayout6.getChildAt(1);
                LinearLayout linearLayout8 = (LinearLayout) childAt12;
                View childAt13 = linearLayout8.getChildAt(0);
                TextView textView7 = (TextView) childAt13;
                String formatClock = PlayerActivity.formatClock(epgProgram3.startTime);
                String formatClock2 = PlayerActivity.formatClock(epgProgram3.endTime);
                String relativeTime = playerActivity.relativeTimeLabel(epgProgram3);
                // The time line reads "start–end", followed by three spaces and the relative time
                // when that is not empty.
                textView7.setText(formatClock + "\u2013" + formatClock2 + (relativeTime.length() == 0 ? "" : "   ".concat(relativeTime)));
                View childAt14 = linearLayout8.getChildAt(1);
                TextView textView8 = (TextView) childAt14;
                textView8.setText(epgProgram3.title);
                // Titles are accent when live, muted when past with no archive, and white
                // otherwise, including future programs.
                textView8.setTextColor(isLive ? accentColor : (isPast && !hasArchive) ? dimColor : -1);
                playerActivity.highlightRow(position, linearLayout6, viewGroup);
                return linearLayout6;
            default:
                // Each epgDays entry is a Long, shown through formatDay. The entry equal to
                // selectedDay is drawn in the accent color.
                if (!(view instanceof TextView)) {
                    view = null;
                }
                TextView textView9 = (TextView) view;
                if (textView9 == null) {
                    Map map5 = PlayerActivity.launchArgs;
                    textView9 = playerActivity.createRowText(11.0f);
                    textView9.setGravity(Gravity.CENTER);
                    textView9.setPadding(playerActivity.dp(2), playerActivity.dp(8), playerActivity.dp(2), playerActivity.dp(8));
                }
                textView9.setText(playerActivity.formatDay(((Number) playerActivity.epgDays.get(position)).longValue()));
                textView9.setTextColor(((Number) playerActivity.epgDays.get(position)).longValue() == playerActivity.selectedDay ? playerActivity.accentColor() : -1);
                return textView9;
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

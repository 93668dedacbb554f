/*
 * Full-screen playback activity that builds its buttons, lists and panels in code and drives a
 * Player. startPlayback is the single entry that resets the player and loads one media source;
 * advanceTrack picks the next live channel in channels2 and seekToTimestamp builds an archive URL
 * for the current one. Shared state ties them together: currentIndex points into channels2,
 * anchorTime separates archive from live, and mainHandler holds delayed tasks that each caller
 * removes before reposting, so only one of each is pending. Row highlighting is tracked per
 * ListView in focusedViews so the row lit before can be switched off.
 */
package com.fenrelin.nrplayer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import unnamed.ArrayUtils;
import unnamed.BooleanProvider;
import unnamed.ButtonAction;
import unnamed.ButtonClickListener;
import unnamed.CachedResult;
import unnamed.Channel;
import unnamed.DialogCallback;
import unnamed.EmptyMaps;
import unnamed.EpgProgram;
import unnamed.EventData;
import unnamed.HideInfoTask;
import unnamed.ImmutableList;
import unnamed.IntParser;
import unnamed.ItemIterator;
import unnamed.ListFocusListener;
import unnamed.ListUtils;
import unnamed.MathUtils;
import unnamed.PlaybackControls;
import unnamed.Player;
import unnamed.PlayerMenuTask;
import unnamed.PlayerTask;
import unnamed.PlayerView;
import unnamed.TrackGroup2;
import unnamed.TrackGroupArray;

/** Полноэкранный плеер. */
public final class PlayerActivity extends Activity {
    public TextView epgHead;
    public boolean highlightSuppressed; // true = не подсвечивать выбранную строку списков
    public EpgProgram activeSchedule;
    public long anchorTime; // время начала архивного фрагмента (ms); 0 = live
    /**
     * Set to the same value as anchorTime whenever seekToTimestamp starts an archive stream.
     */
    public long retryStartTime;
    /**
     * Reset to 0 together with archiveStart and anchorTime whenever advanceTrack switches channel.
     */
    public long archiveOffset;
    public long archiveStart;
    /**
     * Cancelled on mainHandler and cleared to null on every channel switch.
     */
    public PlayerMenuTask pendingRetry;
    public PlayerTask nextTrackTask; // отложенный запуск воспроизведения
    public boolean preparing;
    /**
     * Incremented once per successful advanceTrack call.
     */
    public int switchCount;
    public int retryCount;
    public PlayerTask onSeekListener; // авто-скрытие toast
    /**
     * Reset to zero with errorCount on every channel switch.
     */
    public int bufferCount;
    public int errorCount;
    public Player player;
    public long lastChannelTime;
    public LinearLayout controlsLayout2;
    public PlaybackControls dataSource;
    public TextView footerLabel;
    public TextView infoChannel; // toast
    public LinearLayout volumeBar; // полоса с кнопками управления
    public TextView vTitle;
    public TextView vPos;
    public TextView vDur;
    /**
     * Index into channels2; advanceTrack keeps it in range with a wrapping modulo.
     */
    public int currentIndex;
    public ProgressBar vProg;
    public TextView vPlay;
    public TextView errorBox;
    public TextView playerTitle;
    public ListView channelList;
    public Channel currentChannel;
    public PlayerView playerView;
    public ListView epgListView;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ArrayList channels = new ArrayList<>(); // последние строки журнала событий
    public Map groupMap = EmptyMaps.INSTANCE;
    public final ArrayList categoryChannels = new ArrayList<>();
    public final HashSet hiddenKeys = new HashSet<>();
    /**
     * Channel list that advanceTrack cycles through, skipping entries whose disabled flag is set.
     */
    public ArrayList channels2 = new ArrayList<>();
    /**
     * When false, advanceTrack returns without doing anything.
     */
    public boolean autoPlay2 = true;
    public final HashMap epgCache = new HashMap<>();
    public int maxItems2 = 100;
    /**
     * Prefix of every archive URL built by seekToTimestamp.
     */
    public String baseUrl = "";
    /**
     * Zone used to format the date and time part of the archive URL.
     */
    public TimeZone timeZone;
    public String currentUrl;
    public boolean firstLoad;
    public long lastErrorTime; // -1 = нет
    public long lastActionMs;
    public String category;
    public String clockFormat;
    public final HashMap viewCache;
    public int audioTrackIndex;
    public int subtitleTrackIndex;
    public final BooleanProvider cornerStyle;
    public final BooleanProvider lazyGestures;
    public final BooleanProvider onNextClick;
    public final BooleanProvider iconColorSource;
    public final BooleanProvider accentColorSource;
    public final int accentColor;
    public final BooleanProvider clock;
    public final HashMap focusedViews; // ListView → подсвеченная строка
    public final HashSet selectedKeys;
    /**
     * Holds every button created by makeButton; showControls scans it to see whether a button owns
     * focus.
     */
    public final ArrayList buttons;
    public String titleText; // текущий заголовок передачи в плеере
    /**
     * Posted by showControls and removed by hideControls, so each showControls call restarts the
     * countdown.
     */
    public final PlayerTask hideControlsTask;
    public final HideInfoTask longPressListener;
    public final BooleanProvider dimTint;

    /** Подсвечивает строку, если она выбрана в списке, который сейчас в фокусе. */
    public final void highlightRow(int position, View view, ViewGroup parent) {
        ListView listView;
        // For any parent that is not a ListView the row is left untouched.
        if (parent instanceof ListView) {
            listView = (ListView) parent;
        } else {
            listView = null;
        }
        if (listView != null) {
            boolean selected;
            if (listView.hasFocus() && !highlightSuppressed && position == listView.getSelectedItemPosition()) {
                selected = true;
            } else {
                selected = false;
            }
            setHighlighted(view, selected);
            if (selected) {
                focusedViews.put(listView, view);
            }
        }
    }

    /** Переносит подсветку на выбранную строку списка, снимая её с прежней. */
    public final void updateListHighlight(ListView listView) {
        View selectedView;
        if (listView.hasFocus() && !highlightSuppressed) {
            selectedView = listView.getSelectedView();
        } else {
            selectedView = null;
        }
        HashMap focusedViews = this.focusedViews;
        View previous = (View) focusedViews.get(listView);
        // The old row is cleared and the map entry replaced only when the selection moved. The
        // stored entry can become null once the list loses focus.
        if (previous != selectedView) {
            setHighlighted(previous, false);
            focusedViews.put(listView, selectedView);
        }
        // Reapplied on every call, so the current row stays lit even when the selection did not
        // change.
        setHighlighted(selectedView, true);
    }

    /** Создаёт кнопку панели управления и добавляет её в {@link #buttons}. */
    public final TextView makeButton(String text, ButtonAction onClick) {
        TextView btn = new TextView(this);
        btn.setText(text);
        btn.setTextColor(Color.WHITE);
        btn.setTextSize(scaleFontSize(16f));
        btn.setGravity(Gravity.CENTER);
        btn.setMinWidth(dp(64));
        btn.setPadding(dp(16), dp(7), dp(16), dp(7));

        btn.setFocusable(true);
        // StateListDrawable uses the first state set that matches. The focused entry must
        // therefore come before the empty set, which matches every state.
        StateListDrawable normal = new StateListDrawable();
        // focused: tinted fill + 2px accent border
        GradientDrawable focused = new GradientDrawable();
        focused.setColor(withAlpha(64));
        focused.setCornerRadius(dp(6));
        focused.setStroke(dp(2), getAccentColor());
        normal.addState(new int[]{android.R.attr.state_focused}, focused);
        // default: subtle fill so buttons are visible without focus
        GradientDrawable resting = new GradientDrawable();
        resting.setColor(0x1FFFFFFF);
        resting.setCornerRadius(dp(6));
        normal.addState(new int[]{}, resting);
        btn.setBackground(normal);

        btn.setOnClickListener(new ButtonClickListener(onClick, 0));
        // Registering the button here lets showControls detect when a control button holds focus.
        this.buttons.add(btn);
        return btn;
    }

    public final void hideControls() {
        volumeBar.setVisibility(View.GONE);
        // Both pending tasks are cancelled, so a timer queued earlier cannot act after the bar is
        // already hidden.
        mainHandler.removeCallbacks(hideControlsTask);
        mainHandler.removeCallbacks(longPressListener);
    }

    public final void showControls(boolean justOpened) {
        volumeBar.setVisibility(View.VISIBLE);
        updateUi();

        mainHandler.removeCallbacks(longPressListener);
        // Removing before posting leaves exactly one copy of the task queued.
        mainHandler.post(longPressListener);

        boolean hasFocusedButton = false;
        for (int i = 0; i < buttons.size(); i++) {
            if (((TextView) buttons.get(i)).hasFocus()) {
                hasFocusedButton = true;
                break;
            }
        }
        // При открытии фокус ставится на PLAY/PAUSE, если ни одна кнопка его не держит.
        if (justOpened && !hasFocusedButton) {
            vPlay.requestFocus();
        }

        // Таймер авто-скрытия: дольше при открытии или когда фокус на кнопках.
        mainHandler.removeCallbacks(hideControlsTask);
        // Example: opening the bar, or re-showing it while a button is focused, gives 8000 ms;
        // re-showing without a focused button gives 4000 ms. Because the task is removed and
        // reposted, every call extends the visible time.
        mainHandler.postDelayed(hideControlsTask, justOpened || hasFocusedButton ? 8000L : 4000L);
    }

    /** Создаёт ListView без разделителей с рамкой, зависящей от фокуса. */
    public final ListView createListView() {
        ListView lv = new ListView(this);
        lv.setDivider(null);
        lv.setVerticalScrollBarEnabled(false);
        // Keeps focus on the list itself, so D-pad keys move the selection instead of focusing
        // views inside the rows.
        lv.setItemsCanFocus(false);

        GradientDrawable bar = new GradientDrawable();
        bar.setColor(withAlpha(41));
        bar.setStroke(dp(2), this.getAccentColor());
        bar.setCornerRadius(dp(4));
        ColorDrawable noopDrawable = new ColorDrawable(Color.TRANSPARENT);
        // A transparent selector means the built-in selector draws nothing. The bar drawable and
        // this transparent drawable are handed to ListFocusListener along with the activity for
        // focus changes.
        lv.setSelector(noopDrawable);
        lv.setDrawSelectorOnTop(false);
        lv.setOnFocusChangeListener(new ListFocusListener(bar, noopDrawable, this));
        return lv;
    }

    public final void togglePlayPause() {
        if (player.getPlayWhenReady()) { player.setPlayWhenReady(false); }
        else { player.setPlayWhenReady(true); }
        // Refreshes the bar so the play/pause glyph matches the new state.
        updateUi();
    }

    public final void showToast(String msg) {
        infoChannel.setText(msg);
        infoChannel.setVisibility(View.VISIBLE);
        // The earlier hide task is cancelled so a new message gets its full 2500 ms instead of
        // vanishing on the old timer.
        if (onSeekListener != null) mainHandler.removeCallbacks(onSeekListener);
        onSeekListener = new PlayerTask(9, this);
        mainHandler.postDelayed(onSeekListener, 2500L);
    }

    public final void updateUi() {
        vTitle.setText(titleText);
        Long dur = player.getDuration();
        // неизвестная длительность
        if (dur <= 0L || dur == -9223372036854775807L) dur = null;
        long duration = (dur != null) ? dur : 0L;

        vPos.setText(formatDuration(player.getCurrentPosition()));
        vDur.setText(duration > 0 ? formatDuration(duration) : "");
        // Both bars are given per-mille values, and multiplying before dividing keeps integer
        // precision. Example: position 30 000 ms of 120 000 ms gives 30 000 000 / 120 000 = 250.
        // With no known duration both are 0.
        vProg.setProgress(duration > 0 ? (int) (player.getCurrentPosition() * 1000 / duration) : 0);
        vProg.setSecondaryProgress(duration > 0 ? (int) (player.getBufferedPosition() * 1000 / duration) : 0);
        vPlay.setText(player.getPlayWhenReady() ? "❚❚" : "▶");
    }

    /** Название передачи жирным, за ним описание приглушённым цветом и меньшим размером. */
    public final SpannableStringBuilder buildTitleSpan(String prefix, EpgProgram prog) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(highlightMatches(prefix));

        int titleStart = ssb.length();
        ssb.append(prog.title);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), titleStart, ssb.length(), 0);

        String descStr = IntParser.trim(prog.description).toString();
        // A description that reads literally "null" is treated as empty.
        if ("null".equals(descStr)) {
            descStr = "";
        }
        // The description is appended only when it is non-empty and IntParser.contains does not
        // match it against the title.
        if (descStr.length() > 0 && !IntParser.contains(prog.title, descStr)) {
            ssb.append("   ");
            int descStart = ssb.length();
            // Runs of whitespace, newlines included, become single spaces so the description stays
            // on one line.
            descStr = descStr.replaceAll("\\s+", " ");
            ssb.append(descStr);
            // The colour and size spans start at descStart, so they cover only the description and
            // never the bold title.
            ssb.setSpan(new ForegroundColorSpan(0xCCD5DEE3), descStart, ssb.length(), 0);
            ssb.setSpan(new RelativeSizeSpan(0.88f), descStart, ssb.length(), 0);
        }
        return ssb;
    }

    /**
     * Находит дорожку по сквозному номеру среди всех групп заданного типа.
     * Возвращает пару (группа, индекс дорожки в группе) или null.
     */
    public final CachedResult findTrackItem(int mediaType, int globalRowIndex) {
        ItemIterator iterator = player.getCurrentTracks().groups.listIterator(0);
        // flat counts only tracks in groups of the requested type, which numbers them across
        // groups. Example: audio groups of 2 and 3 tracks with index 3 give the second group and
        // track 1. An index of 5 or more runs past the end and returns null.
        int flat = 0;
        while (iterator.hasNext()) {
            TrackGroup2 group = (TrackGroup2) iterator.next();
            if (group.trackGroup.type == mediaType) {
                int trackCount = group.length;
                for (int i = 0; i < trackCount; i++) {
                    if (flat == globalRowIndex) return new CachedResult(group, Integer.valueOf(i));
                    flat++;
                }
            }
        }
        return null;
    }

    /**
     * Возвращает текущее wall-clock время:
     * - при воспроизведении с архива: базовый timestamp + текущая позиция плеера;
     * - в прямом эфире: {@link System#currentTimeMillis()}.
     */
    public final long getCurrentTimeMs() {
        long a = this.anchorTime;
        if (a > 0) {
            // A negative player position is clamped to 0, so the result is never earlier than the
            // anchor.
            return Math.max(0L, this.player.getCurrentPosition()) + a;
        }
        return System.currentTimeMillis();
    }

    /** Каналы категории без скрытых. */
    public final ArrayList getVisibleChannels() {
        HashSet hiddenKeys = this.hiddenKeys;
        ArrayList all = categoryChannels;
        if (hiddenKeys.isEmpty()) {
            // With nothing hidden this returns the categoryChannels list itself rather than a
            // copy, so changing the result changes that field.
            return all;
        }
        ArrayList list = new ArrayList<>();
        int size = all.size();
        for (int i = 0; i < size; i++) {
            Object o = all.get(i);
            // Filtering by Channel.key keeps the original order of the remaining channels.
            if (!hiddenKeys.contains(((Channel) o).key)) {
                list.add(o);
            }
        }
        return list;
    }

    /** Собирает панель: заголовок, разделительная линия и содержимое на всю оставшуюся высоту. */
    public final LinearLayout buildPanel(LinearLayout header, ViewGroup content, int style) {
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackground(panelBackground(style));
        panel.addView(header, new LinearLayout.LayoutParams(-1, -2));
        View divider = new View(this);
        divider.setBackgroundColor(866766816);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, dp(1));
        params.leftMargin = dp(10);
        params.rightMargin = dp(10);
        params.bottomMargin = dp(2);
        panel.addView(divider, params);
        // Height 0 with weight 1 gives the content all the height left after the header and the
        // divider.
        panel.addView(content, new LinearLayout.LayoutParams(-1, 0, 1.0F));
        return panel;
    }

    /** Начинает воспроизведение URL с нуля, сбрасывая текущий поток. */
    public final void startPlayback(String url, Long anchor, long seekOffset) {
        currentUrl = url;
        // Both timestamps get the same instant.
        lastActionMs = lastChannelTime = System.currentTimeMillis();
        lastErrorTime = -1L;
        preparing = false;
        setLoading(true);
        final Player p = this.player;
        p.verifyThread();
        // The current stream is stopped and eventData reset to an empty track array before the new
        // source is loaded.
        p.stopInternal(null);
        p.eventData = new EventData(TrackGroupArray.EMPTY);

        // Exactly one source is built from the URL, the archive anchor and the offset.
        TrackGroupArray tracks = ImmutableList.of(buildMediaSource(url, anchor, seekOffset));
        p.verifyThread();
        p.setMediaSources(p.createMediaSources(tracks), true);
        p.prepare();
        // Play-when-ready is set, so playback begins as soon as preparation allows.
        p.setPlayWhenReady(true);
    }

    /**
     * Переключает на следующий (direction=1) или предыдущий (direction=-1) канал.
     * Пропускает каналы, помеченные {@code disabled}.
     */
    public final void advanceTrack(int direction) {
        if (!autoPlay2 || this.channels2.isEmpty()) return;
        activeSchedule = null;
        // Clearing the archive state makes the new channel play live, because a zero anchorTime
        // means live.
        anchorTime = 0L;
        archiveStart = 0L;
        archiveOffset = 0L;
        ArrayList list = channels2;
        boolean hasPlayable = false;
        // Without this check the do-while below would loop forever when every channel is disabled.
        for (int i1 = 0, n = list.size(); i1 < n; i1++) {
            if (!((Channel) list.get(i1)).disabled) {
                hasPlayable = true;
                break;
            }
        }
        if (!hasPlayable) return;
        int idx = currentIndex;
        // The loop always moves at least one step. If the current channel is the only enabled one,
        // it wraps back to that same channel.
        do {
            // Java's % keeps the sign of the dividend, so a negative result is shifted up.
            // Example: size 5, index 0, direction -1 gives -1 % 5 = -1, then -1 + 5 = 4.
            idx = (idx + direction) % channels2.size();
            if (idx < 0) idx += channels2.size();
        } while (((Channel) channels2.get(idx)).disabled);
        currentIndex = idx;
        switchCount++;
        PlayerMenuTask pr = pendingRetry;
        if (pr != null) mainHandler.removeCallbacks(pr);
        pendingRetry = null;
        bufferCount = errorCount = 0;
        refreshChannelList();
        showRadio((Channel) ListUtils.getOrNull(currentIndex, channels2));
        if (this.nextTrackTask != null) {
            mainHandler.removeCallbacks(this.nextTrackTask);
        }
        // The previous start is cancelled and the new one delayed 600 ms, so rapid key presses
        // only start the last channel reached.
        this.nextTrackTask = new PlayerTask(2, this);
        mainHandler.postDelayed(this.nextTrackTask, 600L);
    }

    public final void confirmExit() {
        showQuestion(
                getStringOrDefault("exitQ", "Изход от приложението?"), ArrayUtils.toList(new String[]{getStringOrDefault("exit", "Изход"), getStringOrDefault("cancel", "Отказ")}), 1,
                new DialogCallback(3, this));
    }

    /** Запускает архивный поток текущего канала с заданного момента времени. */
    public final void seekToTimestamp(long targetTimestampMs) {
        ArrayList list = channels2;
        Channel channel = (Channel) ListUtils.getOrNull(currentIndex, list);
        if (channel == null) return;
        long longMin60 = 60_000L;
        // Example: 10:15:42.500 is truncated to 10:15:00.000.
        long targetTimestampMs2 = (targetTimestampMs / longMin60) * longMin60; // выравниваем к минуте
        EpgProgram prog = activeSchedule;
        long endMs = prog != null ? prog.endTime : System.currentTimeMillis();
        // Minutes run from the aligned start to the end of the selected programme, or to now, plus
        // 2. Example: start 10:15 and end 11:00 give 45 + 2 = 47.
        long durationMin = (endMs - targetTimestampMs2) / longMin60 + 2;
        // A target past the end would give zero or a negative length, so at least 1 minute is
        // requested.
        if (durationMin < 1) durationMin = 1;
        // Formatting uses timeZone, so the URL time is written in that zone rather than the device
        // default.
        Object fmt = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US);
        ((DateFormat) fmt).setTimeZone(this.timeZone);
        // Без выбранной передачи сохраняем секунды внутри минуты как смещение.
        long seekOffset = activeSchedule == null
                ? MathUtils.coerceIn((targetTimestampMs - targetTimestampMs2), 0L, (longMin60 - 1000L)) : 0L;
        // The anchor includes the offset, so getCurrentTimeMs reports the requested moment rather
        // than the minute boundary.
        retryStartTime = anchorTime = targetTimestampMs2 + seekOffset;
        // URL: {base}/{duration}/{yyyy-MM-dd:HH-mm}/{stream}.ts
        startPlayback(baseUrl + "/" + durationMin + "/"
                + ((DateFormat) fmt).format(new Date(targetTimestampMs2))
                + "/" + channel.streamId + ".ts", anchorTime, seekOffset);
    }

    /** Добавляет строку в журнал (не более 400 строк) и в файловый лог. */
    public final void appendLog(String msg) {
        String ts = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
        String line = ts + " " + msg;
        this.channels.add(line);
        // Once the list passes 400 lines, the oldest line is dropped, keeping at most 400.
        if (this.channels.size() > 400) this.channels.remove(0);
        // The file log receives the same timestamped line as the in-memory list.
        MathUtils.logToFile(ts + " " + msg);
    }

}

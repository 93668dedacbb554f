/*
 * Implements the full-screen playback screen: it keeps the channel, group, EPG, seek, thumbnail,
 * logo and history state in public fields, builds styled views and spans for the overlays, and
 * maps theme colors. Background work runs on two fixed thread pools, and UI work is posted to a
 * handler bound to the main looper. Retries are paced by scheduleRetry, which allows one pending
 * retry task at a time and stops after forty failures. Static helpers handle HTTP probing, the
 * search for a thumbnail folder, time and duration text, and media item construction. The
 * constructor must set the accent and surface palette fields before anything calls themeColor,
 * because themeColor reads all of them.
 */
package com.fenrelin.nrplayer;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Metadata;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.extractor.metadata.icy.IcyHeaders;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;
import androidx.core.view.SoftwareKeyboardControllerCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.media3.common.C;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableListIterator;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.flutter.plugin.common.MethodChannel;

import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import unnamed.ActivityPlayerListener;
import unnamed.ArchiveListCallback;
import unnamed.BackCallback;
import unnamed.BackDispatcherCompat;
import unnamed.BitmapCache;
import unnamed.Channel;
import unnamed.ChannelCallback;
import unnamed.ChannelEpgCallback;
import unnamed.ChannelFetchTask;
import unnamed.ChoiceClickListener;
import unnamed.ClickAction;
import unnamed.ClickListener;
import unnamed.ColorSupplier;
import unnamed.ControlBar;
import unnamed.ControlClickListener;
import unnamed.CoverCallback;
import unnamed.DialogCallback;
import unnamed.EpgProgram;
import unnamed.FavoriteClickListener;
import unnamed.FileLog;
import unnamed.FocusStyleListener;
import unnamed.FontScaleListener;
import unnamed.HideInfoTask;
import unnamed.IdEncoder;
import unnamed.ImageLoadTask;
import unnamed.InfoClickListener;
import unnamed.LayoutChangeListener;
import unnamed.ListFocusListener;
import unnamed.ListFocusTask;
import unnamed.ListKeyListener;
import unnamed.MediaLoadTask;
import unnamed.MenuAdapter;
import unnamed.MediaMetadata;
import unnamed.MenuItem;
import unnamed.PlaybackControls;
import unnamed.PlayerFactory;
import unnamed.PlayerItemClickListener;
import unnamed.PlayerListAdapter;
import unnamed.PlayerMenuTask;
import unnamed.PlayerTask;
import unnamed.ResizeModeRunnable;
import unnamed.SelectionListener;
import unnamed.SpinnerView;
import unnamed.TaskRunnable;
import unnamed.TrackClickListener;
import unnamed.TrackListener;

/**
 * Полноэкранный плеер.
 *
 * Activity holding view references and playback state as public fields; refreshInfo reads these
 * fields and redraws the info views from them each time it is called.
 *
 * Most state sits in public fields so that the listener and adapter classes, which are given this
 * activity, can read and change it directly.
 *
 * View fields stay null until they are assigned elsewhere. Most methods check them and abort
 * through Intrinsics.throwUninitializedPropertyAccessException followed by throw null, so those methods must not run
 * before the views exist.
 */
public final class PlayerActivity extends Activity {
    /**
     * Static, so it must be filled before the activity is created; onCreate reads it once, and a
     * null value means every setting takes its default.
     */
    public static Map launchArgs;
    /**
     * Holds the "root" entry from the cache, false unless that entry is a Boolean.
     */
    public boolean hasNavigation;
    public ListView lvE;
    public SubtitleView extraSubtitleView;
    public TextView epgHead;
    public ListView lvD;
    public TaskRunnable previewTask;
    public ScrollView det;
    public LinearLayout epgColumn;
    public boolean epgListShown;
    /**
     * When true, the recording and archive tags gain a trailing skip-to-live hint.
     *
     * When true, setTextMarquee stops a selected title from scrolling even while lvC has
     * focus.
     */
    public boolean touchUsed; // true = не подсвечивать выбранную строку списков
    public LinearLayout groupHint;
    public LinearLayout channelHint;
    /**
     * Day start of the program on air, or of now, as chosen by setEpg; lvD scrolls to its
     * position in epgDays.
     */
    public long selectedDay;
    public LinearLayout epgHint;
    public PlayerTask pendingTask;
    public LinearLayout xRow;
    /**
     * Programme chosen for archive playback; when non-null it blocks the radio layout and makes
     * refreshInfo draw the archive layout from this programme's start and end.
     *
     * When non-null, it makes updateRecordingBadge treat a non-radio channel as recording.
     *
     * When set, setDiff limits seeking to this program, from its start to one minute before its
     * end.
     */
    public EpgProgram activeSchedule;
    public ListView menu;
    /**
     * A nonzero value blocks the radio layout and the plain live TV layout, and stops a playing
     * player from marking the timeline view as live.
     *
     * When zero or less and no schedule is active, timeShiftChannel treats a playing stream as
     * already live and leaves it alone; toggleLivePause records a pause time only while this is
     * exactly zero.
     *
     * Any value above zero makes updateRecordingBadge treat a non-radio channel as recording, even
     * when activeSchedule is null.
     */
    public long anchorTime; // время начала архивного фрагмента (ms); 0 = live
    public TextView questionText;
    public TextView topWatermark;
    /**
     * Set to the same value as anchorTime whenever seekToTimestamp starts an archive stream.
     */
    public long retryStartTime;
    /**
     * Start time in ms of shifted playback; a positive value becomes the timeline position, and
     * while it is under 60 s old the tag still reads live.
     *
     * Reset to 0 together with lastPosition and anchorTime whenever advanceTrack switches channel.
     *
     * Pending seek target in epoch milliseconds. Zero or less means none is set yet, so setDiff
     * starts from getCurrentTimeMs().
     */
    public long archiveStart;
    /**
     * Saved position in ms, used as the viewed time only while it is positive and anchorTime and
     * archiveStart are both zero.
     *
     * Wall-clock time in milliseconds at which live playback of a catch-up channel was paused, or
     * zero; toggleLivePause sets and reads it, and both resuming and timeShiftChannel clear it.
     */
    public long lastPosition;
    /**
     * Cancelled on mainHandler and cleared to null on every channel switch.
     *
     * Retry task that may be posted on mainHandler; timeShiftChannel removes it and sets this back
     * to null so an old retry can't run after a shift.
     */
    public PlayerMenuTask pendingRetry;
    /**
     * Replaced on every setDiff call, so only the task posted by the last call within 900 ms runs.
     */
    public TaskRunnable seekTask;
    public PlayerTask nextTrackTask; // отложенный запуск воспроизведения
    public boolean chainSwitching;
    /**
     * Task last posted by scheduleOverlayHide, kept so the next call can cancel it.
     */
    public PlayerTask infoHideTask;
    /**
     * Incremented once per successful advanceTrack call.
     *
     * Captured as the request id when updateSong starts a cover lookup, and handed to
     * CoverCallback.
     */
    public int switchCount;
    /**
     * Task last posted by schedulePanelHide, kept so the next call can cancel it.
     */
    public PlayerTask autoHideTask;
    public int retryCount;
    /**
     * Restarted with each digit, so it runs 1500 ms after the last digit typed.
     */
    public PlayerTask digitTask;
    public PlayerTask toastHideTask; // авто-скрытие toast
    /**
     * Radio fallback bitrate in bits per second, tried after the format's peak and average
     * bitrates; shown divided by 1000 as kbps.
     */
    public int defaultBitrate;
    /**
     * Shown as the pair videoWidth×videoHeight; a value of zero or less hides both the quality
     * badge and that resolution text.
     *
     * Reset to zero with videoHeight on every channel switch.
     */
    public int videoWidth;
    public boolean gestureActive;
    /**
     * Compared against 720 and 2160 to choose the SD, HD or 4K badge.
     */
    public int videoHeight;
    public boolean touchInPanel;
    public androidx.media3.exoplayer.ExoPlayer player;
    public long loadStartMs;
    public LinearLayout tRow;
    public androidx.media3.ui.PlayerView pv;
    public int unknownInt52;
    public ImageView tPlay;
    public FrameLayout spin;
    public ImageView tRew;
    public ImageView spinLogo;
    public ImageView tFwd;
    public ImageView tLive;
    public TextView errBox;
    public ImageView tRadio;
    public TextView toastView; // toast
    /**
     * Time of the first key-down of a center or enter press in live view; zero means there is no
     * pending short press. It lets a key-up open the panel only when a held press has not already
     * opened the menu.
     */
    public long keyDownTime;
    public LinearLayout info;
    /**
     * Time of the last accepted back press; handleBack measures its 300 ms window from this value.
     */
    public long lastBackMs;
    public TextView infoNum;
    public LinearLayout vbar; // полоса с кнопками управления
    public ImageView infoLogo;
    public TextView vTitle;
    public TextView infoName;
    public TextView vPos;
    public TextView infoMeta;
    public TextView vDur;
    /**
     * Index into channels of the channel the panel describes.
     *
     * Index into channels; advanceTrack keeps it in range with a wrapping modulo.
     *
     * Index into channels, not into groupChannels; resetChannelView maps it to a list position by
     * matching channel ids.
     *
     * Index into channels, not into allChannelList; onCreate sets it to the position of the
     * "startId" channel, or 0 when no channel has that id.
     *
     * Index into channels of the channel playing. Lookups use CollectionsKt.getOrNull and treat a
     * null result as no channel.
     *
     * Index into channels, always clamped to the list bounds by openChannel.
     */
    public int currentIndex;
    public TextView infoQuality;
    public ProgressBar vProg;
    public TextView infoTag;
    public TextView vPlay;
    public TextView infoRes;
    public LinearLayout infoAudio;
    public TextView infoNow;
    public LinearLayout radioLayout;
    public TextView infoNext;
    public View radioBackground;
    public ProgressBar infoBar;
    public LinearLayout thumbBox;
    public ImageView radioLogo;
    public LinearLayout panel;
    public ImageView thumbImg;
    public TextView radioName;
    public ListView lvG;
    public TextView thumbTime;
    public TextView radioNow;
    public ListView lvN;
    public TextView radioSong;
    public FrameLayout exitBox;
    public long songTime;
    public boolean songShown;
    public Channel epgChannel;
    /**
     * The one pending radio poller, kept so showRadio can cancel it before it schedules the next
     * one.
     */
    public PlaybackControls radioPoller;
    public ListView lvC;
    /**
     * Bound to the main looper, so the retry, focus and other tasks posted through it run on the
     * UI thread in post order.
     *
     * Bound to the main looper, so posted tasks run on the UI thread, where views may be touched.
     *
     * Main-looper handler that every delayed task in this activity is posted to, so they all run
     * on the UI thread.
     *
     * Bound to the main looper so posted tasks such as spinnerTask touch views on the UI
     * thread; setBuffering removes any pending copy before it posts again.
     *
     * Every delayed task goes through this main-thread handler, so all of them run on the UI
     * thread and onDestroy can drop them in one call.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Returned to the caller under the "log" extra by finish.
     */
    public final ArrayList logLines = new ArrayList<>(); // последние строки журнала событий
    /**
     * Holds the map stored under "tr", or the shared empty map when that entry is absent or not a
     * Map.
     */
    public Map tr = MapsKt.emptyMap();
    /**
     * Every Channel parsed from the "channels" entry, in input order and without any group
     * filtering.
     */
    public final ArrayList allChannelList = new ArrayList<>();
    /**
     * One (id, name) entry per map in the "groups" list; both values are stringified.
     */
    public final ArrayList groupItems = new ArrayList<>();
    /**
     * A group in this set yields no channels from channelsForGroup.
     *
     * String forms of the "locked" list entries, so numeric and text ids compare the same way.
     */
    public final HashSet lockedGroups = new HashSet<>();
    /**
     * Holds the "pin" entry, "0000" when it is absent or not a String.
     */
    public String pin = "0000";
    /**
     * Favourite channel ids as Integer; the channel id is boxed for the lookup and a hit appends a
     * star to the name.
     *
     * Holds channel ids; buildMenu offers removal when the current channel's id is present and
     * addition otherwise.
     *
     * Holds Integer channel ids; the "fav" key in channelsForGroup keeps only channels whose id is
     * in this set.
     *
     * Integer ids from "favs"; every entry must be a Number or onCreate throws.
     */
    public final HashSet favoriteIds = new HashSet<>();
    /**
     * Group key the channel list is filtered by, compared with the value of each entry in
     * groupItems; "*" is the starting value.
     *
     * Returned to the caller under the "group" extra by finish.
     *
     * "*" is the key that channelsForGroup maps to every channel.
     */
    public String groupFilter = "*";
    /**
     * scheduleRetry does nothing while this list is empty.
     *
     * List that refreshInfo indexes with currentIndex; entries are cast to Channel.
     *
     * Channel list that advanceTrack cycles through, skipping entries whose header flag is set.
     *
     * The list actually navigated and played; it is replaced wholesale, so other code should not
     * keep references to an old instance.
     *
     * The list that currentIndex points into. It is separate from groupChannels, which holds the
     * filtered group shown in lvC.
     *
     * Channel list that openChannel indexes; entries whose header flag is set are never opened.
     */
    public ArrayList<Channel> channels = new ArrayList<>();
    /**
     * When false, advanceTrack returns without doing anything.
     *
     * When false, buildMenu leaves out the favorite row and resetChannelView does nothing.
     *
     * Holds the "live" flag: true plays channels by index, false plays the single "url" entry as
     * on-demand content. It also selects which subtitle size setting applies.
     *
     * When false, appendDigit and showInfo return at once, which turns off digit entry and the
     * info overlay.
     */
    public boolean live = true;
    /**
     * Keyed by channel id as Integer; each value is a Pair whose second element is that channel's
     * EpgProgram list, and a null list is treated as empty.
     *
     * Keyed by channel id; each Pair holds the programme list that getProgramTitle scans.
     */
    public final HashMap epgCache = new HashMap<>();
    /**
     * restoreFocus compares this with the keys of navItems to pick the navigation row that gets
     * focus.
     *
     * Becomes "radio" only when the cache's "isRadio" entry is Boolean TRUE.
     */
    public String mode = "live";
    /**
     * Lifetime of a non-empty EPG cache entry: 300000 ms is five minutes.
     *
     * 300000 ms is five minutes.
     *
     * Defaults to 300000 ms, five minutes; "epgTtl" can only raise it or lower it to one minute.
     */
    public long epgTtlMs = 300000L;
    /**
     * Subtitle size percent for live playback ("subLive"); 100 leaves embedded font sizes in
     * effect.
     */
    public int subLivePercent = 100;
    /**
     * Same percent for on-demand playback ("subVod").
     */
    public int subVodPercent = 100;
    /**
     * Holds the "subFont" name that onCreate maps to a subtitle Typeface.
     */
    public String subFont = "";
    /**
     * Holds "subPos", the subtitle bottom padding in percent of view height, clamped to 0–30 when
     * applied.
     */
    public int subPosPercent = 8;
    /**
     * Prefix of every archive URL built by seekToTimestamp.
     *
     * While this is empty, hasArchive and isArchived return false for every channel.
     */
    public String tsBase = "";
    /**
     * Zone used to format the date and time part of the archive URL.
     *
     * Stays null unless "tz" is a non-empty string.
     */
    public TimeZone timeZone;
    public String currentUrl;
    public String action;
    public boolean buffering;
    public long lastErrorTime; // -1 = нет
    public long lastActionMs;
    /**
     * Typed digits, collected as text by appendDigit.
     */
    public String digitInput;
    /**
     * Removed from mainHandler when the error box is shown, so it cannot run after the error appears.
     */
    public final PlayerTask spinnerTask;
    /**
     * Holds the navigation entries (home, live, radio, movies, series, settings, exit), not
     * channels.
     */
    public List navItems;
    public Locale locale;
    /**
     * Day starts of the current EPG, with duplicates removed. setGroup and setEpg refresh
     * lvD right after changing it.
     */
    public List epgDays;
    public final HashSet epgRequested;
    /**
     * Channels of selectedGroup as returned by channelsForGroup; scheduleFocusUpdate maps the
     * channel list's selected position into it.
     */
    public ArrayList groupChannels;
    public String selectedGroup;
    /**
     * Programs of epgChannel as passed to setEpg; setGroup resets it to an empty list when the
     * group has no channels.
     */
    public List currentPrograms;
    public String audioLang;
    public String subtitleLang;
    /**
     * Maps a channel id to an inner map of key to value, filled by saveTrackChoice.
     *
     * Per-key string maps from "trk", keyed by the integer value of each outer key.
     *
     * Keyed by channel id; each inner map may hold an audio choice under "a" and a subtitle choice
     * under "s", as strings with an "l:" or "i:" prefix.
     */
    public final HashMap trackChoices;
    /**
     * Parsed index from an "i:" audio choice, or -1 when there is none or it is not a number.
     */
    public int pendingAudioIndex;
    public int pendingSubtitleIndex;
    public final kotlin.Lazy accentSource;
    public final kotlin.Lazy spinnerFadeSource;
    public final kotlin.Lazy surfaceSource;
    public final kotlin.Lazy surfaceVariantSource;
    public final kotlin.Lazy surfaceHighSource;
    public final int navWidthDp;
    /**
     * Text colour for secondary labels such as infoMeta, infoRes, infoNext and vDur.
     */
    public final int colorMuted;
    public final int accentColor;
    /**
     * Progress tint that updateRecordingBadge gives infoBar while recording; otherwise the accent
     * colour is used.
     */
    public final int secondaryColor;
    public final int colorHighlight;
    public final int colorAccent;
    public final int colorError;
    public final int colorPicture;
    public final int colorSuccess;
    public final kotlin.Lazy disableScaling;
    public final kotlin.Lazy featureEnabled;
    public final HashMap focusedViews; // ListView → подсвеченная строка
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
    public final BitmapCache imageCache;
    /**
     * loadImage shows the placeholder at once for any URL in this set and never queues a load for
     * it.
     */
    public final HashSet failedImageUrls;
    /**
     * Stopped with shutdownNow in onDestroy.
     */
    public final ExecutorService imageExecutor;
    /**
     * loadImage shows the placeholder for URLs in this set even when imageCache holds a bitmap for
     * them.
     */
    public final Set noImageKeys;
    /**
     * Keyed by the radio flag, so it never holds more than two entries: one for radio and one for
     * TV.
     */
    public final HashMap<Boolean, Drawable.ConstantState> badgeCache;
    /**
     * Maps a channel id to a pair of URL prefix and suffix for thumbnails; a key mapped to null
     * makes showThumbnail hide the preview.
     */
    public final HashMap thumbSources;
    /**
     * Keys of thumbnail fetches already queued; showThumbnail submits a task only when add returns
     * true, so a source, index or sprite key is requested once while it stays in the set.
     */
    public final HashSet thumbPendingKeys;
    /**
     * Sprite sheet bitmaps keyed by the full sprite key that showThumbnail builds.
     */
    public final LruCache thumbSprites;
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
    public List menuItems;
    /**
     * Index into questionOptions of the highlighted answer. dispatchKeyEvent moves it with
     * wraparound and reports it to answerListener.
     *
     * Index into options of the label that buildOptionRow draws with the accent background.
     */
    public int questionSelection;
    /**
     * Holds the two exit dialog labels, exit then cancel, not audio tracks.
     */
    public List questionOptions;
    public kotlin.jvm.functions.Function1 answerListener;
    public final HideInfoTask startupTask;
    /**
     * Song text of the latest cover lookup, set by updateSong before the request starts.
     */
    public String coverQuery;
    /**
     * Current radio track title; a non-empty value takes the now line and pushes the EPG entry
     * down to the next line.
     *
     * Last cleaned song. updateSong compares against it to skip repeated refreshes and lookups.
     */
    public String lastSong;
    /**
     * Holds every button created by makeButton; showControls scans it to see whether a button owns
     * focus.
     *
     * Text buttons of the video bar. The first and last entries are read to keep focus from
     * leaving the row.
     */
    public final ArrayList vodButtons;
    /**
     * In on-demand mode this holds the stream title from the cache.
     */
    public String vodTitle; // текущий заголовок передачи в плеере
    /**
     * Posted by showControls and removed by hideControls, so each showControls call restarts the
     * countdown.
     */
    public final PlayerTask hideControlsTask;
    public final HideInfoTask vodTicker;
    /**
     * Produces the GestureDetector that dispatchTouchEvent feeds every touch event to.
     */
    public final kotlin.Lazy gestureDetector;

    /**
     * Ids of the navigation entries built in onCreate; GROUP_ALL is also the group filter meaning
     * no filtering.
     */
    private static final String GROUP_ALL = "*";
    private static final String GROUP_HOME = "home";
    private static final String GROUP_TV = "live";
    private static final String GROUP_RADIO = "radio";
    private static final String GROUP_MOVIES = "movies";
    private static final String GROUP_SERIES = "series";
    private static final String GROUP_SETTINGS = "settings";
    private static final String GROUP_EXIT = "exit";

    /**
     * Field order matters here: the accent and surface color sources are created before themeColor
     * is called, and that call reads them.
     */
    public PlayerActivity() {
        timeZone = TimeZone.getDefault();
        currentUrl = "";
        action = "";
        buffering = true;
        // A value of -1 is the initial marker; positions taken from a playing stream are never
        // negative.
        lastErrorTime = -1L;
        lastActionMs = System.currentTimeMillis();
        digitInput = "";
        spinnerTask = new PlayerTask(10, this);
        List empty = CollectionsKt.emptyList();
        navItems = empty;
        this.locale = Locale.getDefault();
        epgDays = empty;
        epgRequested = new HashSet<>();
        groupChannels = new ArrayList<>();
        selectedGroup = "*";
        currentPrograms = empty;
        audioLang = "";
        subtitleLang = "";
        trackChoices = new HashMap<>();
        // Both selections start at -1, which is outside any list index.
        pendingAudioIndex = -1;
        pendingSubtitleIndex = -1;
        ColorSupplier accentSource = new ColorSupplier(3);
        this.accentSource = LazyKt.lazy(accentSource);
        ColorSupplier flagSource = new ColorSupplier(4);
        spinnerFadeSource = LazyKt.lazy(flagSource);
        ColorSupplier surfaceSource = new ColorSupplier(5);
        this.surfaceSource = LazyKt.lazy(surfaceSource);
        ColorSupplier variantSource = new ColorSupplier(6);
        surfaceVariantSource = LazyKt.lazy(variantSource);
        ColorSupplier highSource = new ColorSupplier(7);
        surfaceHighSource = LazyKt.lazy(highSource);
        navWidthDp = 70;
        colorMuted = -6642771;
        accentColor = -871100;
        secondaryColor = -30178;
        this.colorHighlight = -7353857;
        colorAccent = -11549705;
        this.colorError = -18611;
        colorPicture = -8271996;
        colorSuccess = -10929;
        // Runs only after the accentSource, surfaceSource, surfaceVariantSource and surfaceHighSource
        // fields are assigned, since themeColor reads all four.
        themeColor(-266986976);
        ControlClickListener scalingSource = new ControlClickListener(0, this);
        disableScaling = LazyKt.lazy(scalingSource);
        ControlClickListener featureSource = new ControlClickListener(1, this);
        featureEnabled = LazyKt.lazy(featureSource);
        focusedViews = new HashMap<>();
        focusedChannelId = -1;
        highlightedChannelId = -1;
        highlightTask = new PlayerTask(0, this);
        imageCache = new BitmapCache(25165824);
        failedImageUrls = new HashSet<>();
        // Logo loading gets four worker threads and thumbnail loading gets two, so slow logo
        // downloads cannot use up the thumbnail workers.
        imageExecutor = Executors.newFixedThreadPool(4);
        // This is the only set wrapped for synchronized access, so it can be touched from the
        // worker threads and from the UI thread.
        noImageKeys = Collections.synchronizedSet(new HashSet<>());
        badgeCache = new HashMap<>();
        thumbSources = new HashMap<>();
        thumbPendingKeys = new HashSet<>();
        // A plain LruCache counts each entry as size 1, so it keeps at most 16 thumbnail bitmaps.
        thumbSprites = new LruCache<>(16);
        missingThumbs = new HashSet<>();
        thumbIndex = new HashMap<>();
        thumbExecutor = Executors.newFixedThreadPool(2);
        lastThumbKey = "";
        menuItems = empty;
        questionSelection = 1;
        questionOptions = empty;
        answerListener = new IdEncoder(3);
        startupTask = new HideInfoTask(1, this);
        coverQuery = "";
        lastSong = "";
        vodButtons = new ArrayList<>();
        vodTitle = "";
        hideControlsTask = new PlayerTask(12, this);
        vodTicker = new HideInfoTask(2, this);
        ControlClickListener gestureSource = new ControlClickListener(23, this);
        gestureDetector = LazyKt.lazy(gestureSource);
    }

    // Requests the URL once and returns the response code and the resolved "Location" header, if any.
    public static final Pair probeUrl(String url, boolean followRedirects) {
        // The request blocks for up to five seconds to connect and up to five seconds to read, so
        // it must not run on the main thread.
        HttpURLConnection httpConnection = null;
        try {
            URLConnection connection = new URL(url).openConnection();
            // A URL that is not HTTP or HTTPS fails this cast, and the catch below turns that into
            // the (0, null) result.
            httpConnection = (HttpURLConnection) connection;
            httpConnection.setRequestProperty("User-Agent", "NRPlayer");
            httpConnection.setConnectTimeout(5000);
            httpConnection.setReadTimeout(5000);
            // When followRedirects is true, HttpURLConnection follows redirects itself, so the
            // code and header come from the final response.
            httpConnection.setInstanceFollowRedirects(followRedirects);
            int responseCode = httpConnection.getResponseCode();
            String headerField = httpConnection.getHeaderField("Location");
            httpConnection.disconnect();
            // A relative Location value is resolved against the requested URL, so callers always
            // get an absolute URL or null.
            String location = headerField != null ? new URL(new URL(url), headerField).toString() : null;
            return new Pair(responseCode, location);
        } catch (Throwable e) {
            // Any failure, such as a malformed URL, a timeout or a network error, is reported as
            // code 0, which never equals 200; an opened connection is released first.
            if (httpConnection != null) httpConnection.disconnect();
            return new Pair(0, null);
        }
    }

    // Looks for a thumbnail folder of the channel for the last few hours; returns its base path and suffix.
    public static final Pair findThumbBase(IdEncoder encoder, SimpleDateFormat format, String baseUrl, String channelId,
            String suffix) {
        // Channel ids longer than 64 characters, or with any character other than a letter, a
        // digit, underscore, dot or hyphen, return null without any request being made.
        Pattern pattern = Pattern.compile("^[A-Za-z0-9_.-]{1,64}$");
        if (pattern.matcher(channelId).matches()) {
            String thumbPath = baseUrl + "/nthumb/" + encoder.encode(channelId) + "/";
            long currentTimeMillis = System.currentTimeMillis();
            // The offsets are tried in order: one hour ago, then now, then two hours ago. The
            // first stamp whose index file answers 200 wins, so a single call can make up to three
            // blocking requests.
            for (Number offset : CollectionsKt.listOf(new Number[]{3600000L, 0L, 7200000L})) {
                long offsetMs = offset.longValue();
                String stamp = format.format(new Date(currentTimeMillis - offsetMs));
                // The probed URL is the folder path plus the formatted stamp, then ".json", then
                // the suffix. Redirects are followed so that a moved file still counts.
                if (((Number) probeUrl(new StringBuilder(thumbPath).append(stamp).append(".json").append(suffix).toString(), true).getFirst())
                        .intValue() == 200) {
                    return new Pair(thumbPath, suffix);
                }
            }
        }
        // Null means the id was rejected or none of the three probes returned 200.
        return null;
    }

    /**
     * Builds a one-line, end-ellipsized navigation hint with an accent-colored arrow before the
     * text when leading is true and after it when false, separated by two spaces.
     */
    public static final TextView navLabel(PlayerActivity activity, String text, boolean leading, int gravity) {
        TextView view = new TextView(activity);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // An empty text gives an empty label, with no arrow at all.
        if (text.length() > 0) {
            if (leading) {
                appendArrow(builder, activity, "\u2039");
                builder.append("  ".concat(text));
            } else {
                builder.append(text.concat("  "));
                appendArrow(builder, activity, "\u203a");
            }
        }
        view.setText(builder);
        view.setTextSize(activity.scaleForTv(12.0F));
        view.setTextColor(-5648416);
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        // The caller's horizontal gravity is always combined with vertical centering.
        view.setGravity(gravity | Gravity.CENTER_VERTICAL);
        view.setLetterSpacing(0.03F);
        view.setIncludeFontPadding(false);
        return view;
    }

    /**
     * The spans cover only the newly appended arrow, from the old length to the new one, making it
     * 1.7 times larger, bold and drawn in the accent color.
     */
    public static final void appendArrow(SpannableStringBuilder builder, PlayerActivity activity, String arrow) {
        int length = builder.length();
        builder.append(arrow);
        builder.setSpan(new RelativeSizeSpan(1.7F), length, builder.length(), 0);
        builder.setSpan(new StyleSpan(Typeface.BOLD), length, builder.length(), 0);
        builder.setSpan(new ForegroundColorSpan(activity.accentColor()), length, builder.length(), 0);
    }

    /**
     * Uses the device's default locale and time zone, not the activity's timeZone field, and
     * creates a new formatter on every call.
     */
    public static String formatClock(long time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Builds a media item for the URL. A null URL gives an item with no local configuration, and a
     * positive clipStartMs adds a clip that starts at that offset.
     */
    public static MediaItem buildMediaItem(String url, Long tag, long clipStartMs) {
        MediaItem.ClippingConfiguration clipping = MediaItem.ClippingConfiguration.UNSET;
        Uri uri;
        if (url == null) {
            uri = null;
        } else {
            uri = Uri.parse(url);
        }
        // The HLS MIME type is set only when the URL contains the ".m3u8" text. Otherwise it stays
        // null.
        String mimeType = url != null && StringsKt.contains(url, ".m3u8", false) ? "application/x-mpegURL" : null;
        // Zero or negative clip starts keep the default clipping built above.
        if (clipStartMs > 0L) {
            clipping = new MediaItem.ClippingConfiguration.Builder().setStartPositionMs(clipStartMs).build();
        }
        return new MediaItem.Builder().setUri(uri).setMimeType(mimeType).setTag(tag).setClippingConfiguration(clipping)
                .setMediaMetadata(MediaMetadata.EMPTY).build();
    }

    /**
     * Walks the view tree recursively. A focused single-line or ellipsized TextView scrolls as a
     * marquee, and an unfocused one falls back to an end ellipsis.
     */
    public static void setMarquee(View view, boolean focused) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // TextViews that are neither single-line nor ellipsized are left untouched, so
            // multi-line text keeps wrapping.
            if (textView.getMaxLines() == 1 || textView.getEllipsize() != null) {
                textView.setSingleLine(true);
                if (focused) {
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    // A limit of -1 repeats the marquee forever. setSelected(true) is needed
                    // because a marquee runs only while the view is selected.
                    textView.setMarqueeRepeatLimit(-1);
                    textView.setSelected(true);
                } else {
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setSelected(false);
                }
                // Only TextViews tagged "b" also switch to bold when focused and back to the
                // default typeface when not.
                if (Intrinsics.areEqual(textView.getTag(), "b")) {
                    textView.setTypeface(focused ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                    return;
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int index = 0; index < childCount; index++) {
                setMarquee(viewGroup.getChildAt(index), focused);
            }
        }
    }

    /**
     * Returns 10000 ms for 0 to 4 attempts, 30000 ms for 5 to 14 and 60000 ms from 15 on. For
     * example, 7 attempts give 30000.
     */
    public static long retryInterval(int attempts) {
        if (attempts >= 15) {
            return 60000L;
        }
        if (attempts >= 5) {
            return 30000L;
        }
        return 10000L;
    }

    /**
     * Zeroing the hour of day, minute, second and millisecond gives local midnight of the same day
     * in the device's default time zone.
     */
    public static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // Mixes one 8-bit channel: a quarter of the base color, three quarters of the other color.
    public static final int blendChannel(int base, int color, int shift) {
        // The channel is taken with a shift and a 0xff mask, mixed, truncated to int and shifted
        // back. For example, base 0x00 and color 0xFF give 191, which is 0xBF. The result never
        // exceeds 255, so OR-ing the three channels cannot spill into a neighbouring one.
        return (int) (0.75F * (color >> shift & 0xff) + (base >> shift & 0xff) * 0.25F) << shift;
    }

    /**
     * Negative input is clamped to 0 and sub-second parts are dropped. For example, 3725000 ms
     * gives "1:02:05", 125000 gives "2:05", and -5 gives "0:00".
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0L, millis) / 1000L;
        if (seconds >= 3600L) {
            return String.format("%d:%02d:%02d",
                    Arrays.copyOf(new Object[]{Long.valueOf(seconds / 3600L), Long.valueOf(seconds / 60L % 60L),
                    Long.valueOf(seconds % 60L)}, 3));
        }
        return String.format("%d:%02d",
                Arrays.copyOf(new Object[]{Long.valueOf(seconds / 60L), Long.valueOf(seconds % 60L)}, 2));
    }

    /**
     * Builds a rounded chip whose text and border share one base color: the blue color when
     * selected, the muted color otherwise. The text size comes from scaleFontSize rather than
     * scaleForTv.
     */
    public static final TextView tagChip(PlayerActivity activity, String text, boolean selected) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(activity.scaleFontSize(12.0F));
        view.setMaxLines(1);
        view.setLetterSpacing(0.03F);
        if (selected) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        int baseColor;
        if (selected) {
            baseColor = activity.colorAccent;
        } else {
            baseColor = activity.colorMuted;
        }
        // Unselected text keeps the base RGB but replaces its alpha byte with 0xb0, so it draws
        // partly transparent.
        view.setTextColor(selected ? baseColor : baseColor & 0xffffff | 0xb0000000);
        view.setPadding(activity.dp(8), activity.dp(1), activity.dp(8), activity.dp(1));
        GradientDrawable drawable = new GradientDrawable();
        int rgb = baseColor & 0xffffff;
        // The fill and the stroke reuse the base RGB with the alpha byte given by each constant.
        // Only the opacity differs between the selected and unselected states.
        drawable.setColor((selected ? 637534208 : 218103808) | rgb);
        drawable.setStroke(activity.dp(1), (selected ? -16777216 : 1073741824) | rgb);
        drawable.setCornerRadius(activity.dp(5));
        view.setBackground(drawable);
        return view;
    }

    /**
     * Whole minutes are truncated from the milliseconds. For example, 7530000 ms is 125 minutes,
     * which gives "2 <hh> 5 <mm>", while 2700000 ms gives "45 <mm>". Anything under a minute gives
     * "0 <mm>".
     */
    public static final String formatMinutes(PlayerActivity activity, long millis) {
        long minutes = millis / 60000L;
        long hours = minutes / 60L;
        String minuteUnit;
        StringBuilder builder;
        if (hours > 0L) {
            // The unit words come from getStringOrDefault under the keys "hh" and "mm", with
            // built-in fallbacks.
            String hourUnit = activity.getStringOrDefault("hh", "\u0447");
            minutes %= 60L;
            minuteUnit = activity.getStringOrDefault("mm", "\u043c\u0438\u043d");
            builder = new StringBuilder();
            builder.append(hours);
            builder.append(" ");
            builder.append(hourUnit);
            builder.append(" ");
        } else {
            minuteUnit = activity.getStringOrDefault("mm", "\u043c\u0438\u043d");
            builder = new StringBuilder();
        }
        return builder.append(minutes).append(" ").append(minuteUnit).toString();
    }

    /**
     * The width is truncated after scaling and the height is MATCH_PARENT. For
     * example, width 1000 with fraction 0.35 gives 350 pixels, plus a 3 dp right margin.
     */
    public static final LinearLayout.LayoutParams widthParams(int width, PlayerActivity activity, double fraction) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width * fraction), LinearLayout.LayoutParams.MATCH_PARENT);
        params.rightMargin = activity.dp(3);
        return params;
    }

    /**
     * Every span covers only the newly appended text, so earlier parts of the builder keep their
     * own size and color.
     */
    public static final void appendStyled(SpannableStringBuilder builder, String text, float size, int color,
            boolean medium) {
        int length = builder.length();
        builder.append(text);
        builder.setSpan(new RelativeSizeSpan(size), length, builder.length(), 0);
        builder.setSpan(new ForegroundColorSpan(color), length, builder.length(), 0);
        if (medium) {
            builder.setSpan(new TypefaceSpan("sans-serif-medium"), length, builder.length(), 0);
        }
    }

    /**
     * The EPG column is shown only when there are programs and EPG display is enabled.
     */
    public final void updateEpgColumn() {
        boolean empty = currentPrograms.isEmpty();
        boolean showEpg = !empty && epgListShown;
        setGroupVisibility(epgColumn, showEpg ? View.VISIBLE : View.GONE);
        int detailVisibility = View.GONE;
        // The detail scroll appears only beside a visible EPG column, and only while the group
        // list is not visible.
        if (showEpg && lvG.getVisibility() != View.VISIBLE) {
            detailVisibility = View.VISIBLE;
        }
        det.setVisibility(detailVisibility);
        // INVISIBLE rather than GONE keeps the hint's space in the layout. This requires
        // channelHint to have at least two children.
        channelHint.getChildAt(1).setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Creates a padded image button tinted opaque white. It uses the theme's
     * borderless selectable background and routes clicks to onClick through ClickAction.
     */
    public final ImageView iconButton(int resId, String description, Function0 onClick) {
        ImageView view = new ImageView(this);
        view.setImageResource(resId);
        view.setColorFilter(Color.WHITE);
        view.setContentDescription(description);
        view.setPadding(dp(10), dp(8), dp(10), dp(8));
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true);
        view.setBackgroundResource(value.resourceId);
        view.setOnClickListener(new ClickAction(onClick, 1));
        return view;
    }

    // Schedules another playback attempt with a growing delay (2 to 15 seconds), at most 40 times.
    public final void scheduleRetry() {
        // Only one retry can be pending, because pendingRetry must be null. Nothing is scheduled
        // after 40 failures or when there are no stream URLs.
        if (pendingRetry == null && retryCount < 40 && !this.channels.isEmpty()) {
            appendLog("fail #" + ++retryCount);
            // The counter is incremented before this check, so the error view appears from the
            // second failure on, not the first.
            if (retryCount >= 2) {
                setErrorVisible(true);
            }
            buffering = true;
            int token = switchCount;
            // The task keeps the switchCount current at scheduling time, and pendingRetry holds it so
            // that further calls are ignored while it is pending.
            PlayerMenuTask task = pendingRetry = new PlayerMenuTask(this, token, 1);
            int step = RangesKt.coerceIn(retryCount - 1, 0, 5);
            // The index into the six-entry delay table has to stay within 0 to 5, the bounds given
            // to RangesKt.coerceIn.
            long delay = (new int[]{2, 3, 5, 8, 10, 15})[step] * 1000L;
            mainHandler.postDelayed(task, delay);
        }
    }

    // Colors every match of the search pattern (a clock time such as 9:05 or 21:30) in the text.
    public final SpannableStringBuilder highlightMatches(String text) {
        // Builds the spans on a copy of the text, so the input string itself is not changed.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Regex regex = new Regex("\\d{1,2}:\\d{2}");
        Iterator<MatchResult> iterator = regex.findAll(text, 0).iterator();
        while (iterator.hasNext()) {
            IntRange range = iterator.next().getRange();
            // Each match is colored with colorHighlight over the match's range, with one added to
            // the range's upper bound for the span end.
            builder.setSpan(new ForegroundColorSpan(colorHighlight), range.getFirst(), range.getLast() + 1, 0);
        }
        return builder;
    }

    /**
     * Focuses the list and places the selected row 160 dp below its top edge. It then posts two
     * follow-up tasks that run later on the main thread, in that order, after this call returns.
     */
    public final void focusList(ListView list, int position) {
        list.requestFocus();
        list.setSelectionFromTop(position, dp(160));
        ListFocusTask focusTask = new ListFocusTask(list, position, this, 2);
        mainHandler.post(focusTask);
        mainHandler.post(new PlayerTask(3, this));
    }

    // Maps the built-in dark palette colors to the current theme, keeping the alpha of the given color.
    public final int themeColor(int color) {
        // If the surface color is unavailable, the color is returned unchanged. A missing variant
        // falls back to the surface color, and a missing high color falls back to the variant.
        Integer surfaceValue = (Integer) surfaceSource.getValue();
        if (surfaceValue != null) {
            int mapped = surfaceValue;
            Integer variantValue = (Integer) surfaceVariantSource.getValue();
            int variant;
            if (variantValue != null) {
                variant = variantValue;
            } else {
                variant = mapped;
            }
            Integer highValue = (Integer) surfaceHighSource.getValue();
            int high = highValue != null ? highValue.intValue() : variant;
            // Only the RGB part selects the case, so colors that differ only in alpha map the same
            // way. Unlisted colors keep their own RGB.
            switch (color & 0xffffff) {
                case 726040:
                case 924194:
                case 1053720:
                    break;
                case 1194813:
                    {
                        int accentValue = accentColor();
                        // This case blends a quarter of the accent color with three quarters of
                        // the surface color, one 8-bit channel at a time.
                        mapped = blendChannel(accentValue, mapped, 16) | blendChannel(accentValue, mapped, 8)
                                | blendChannel(accentValue, mapped, 0);
                        break;
                    }
                case 1448480:
                case 1449250:
                case 1580582:
                case 1712422:
                case 1843236:
                case 1975339:
                    mapped = variant;
                    break;
                case 1975080:
                    mapped = high;
                    break;
                default:
                    mapped = color;
                    break;
            }
            // The alpha byte of the input is kept and the RGB is taken from the mapped color. For
            // example, an input with alpha 0x80 stays half transparent over the theme's surface
            // RGB.
            return ~0xffffff & color | mapped & 0xffffff;
        }
        return color;
    }

    /**
     * Reads the current accent value each time, so views built after a theme change pick up the
     * new color.
     */
    public final int accentColor() {
        return ((Number) accentSource.getValue()).intValue();
    }

    /**
     * The key is cleared even when thumbBox has not been created yet. In that case there is no
     * view to hide.
     */
    public final void hideThumb() {
        lastThumbKey = "";
        View box = this.thumbBox;
        if (box != null) {
            box.setVisibility(View.GONE);
        }
    }

    /*
     * Runs the player screen and its overlays. handleBack closes whichever layer is open, in a fixed
     * order, before leaving. The list methods switch which of the group, mode and channel lists is
     * showing, and updateControls keeps the transport buttons in step with the playback position.
     * Preview thumbnails come from hourly sprite sheets found through three lookups (per-channel
     * source, per-hour frame index, sprite bitmap); each lookup is fetched on thumbExecutor and
     * deduplicated through the shared thumbPendingKeys set. EPG lists and images go through their own
     * caches before any network or executor work, and the view fields must be assigned before these
     * methods read them, or an exception naming the field is thrown.
     */

    /**
     * Closes the top-most layer first, in this order: exit box, menu, side panel, info bar in TV
     * mode, scheduled or anchored playback in TV mode, the bar in touch mode. After that it asks
     * before exit in TV mode with navigation, and otherwise finishes.
     */
    public final void handleBack() {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore repeated back presses within 300 ms
        if (currentTimeMillis - lastBackMs < 300L) {
            return;
        }
        // Only accepted presses move the reference point. With presses at 1000, 1250 and 1300 ms,
        // the second is dropped and the third passes, since 1300 - 1000 is not below 300.
        lastBackMs = currentTimeMillis;
        View exitBox = this.exitBox;
        if (exitBox == null) {
            Intrinsics.throwUninitializedPropertyAccessException("exitBox");
            throw null;
        }
        if (exitBox.getVisibility() == View.VISIBLE) {
            restoreFocus();
            return;
        }
        View menu = this.menu;
        if (menu == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menu");
            throw null;
        }
        if (menu.getVisibility() == View.VISIBLE) {
            hideMenu();
            return;
        }
        View panel = this.panel;
        if (panel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("panel");
            throw null;
        }
        if (panel.getVisibility() == View.VISIBLE) {
            View lvN = this.lvN;
            if (lvN == null) {
                Intrinsics.throwUninitializedPropertyAccessException("lvN");
                throw null;
            }
            // Only when the mode list has focus, in TV mode with navigation, does back step out of
            // that list instead of closing the whole panel.
            if (lvN.hasFocus() && this.live && hasNavigation) {
                leaveModeList();
                return;
            }
            hidePanel();
            return;
        }
        if (this.live) {
            View info = this.info;
            if (info == null) {
                Intrinsics.throwUninitializedPropertyAccessException("info");
                throw null;
            }
            if (info.getVisibility() == View.VISIBLE) {
                View infoView = this.info;
                if (infoView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("info");
                    throw null;
                }
                infoView.setVisibility(View.GONE);
                return;
            }
        }
        // While a schedule is active or anchorTime is set in TV mode, back calls openChannel for
        // currentIndex instead of leaving.
        if (live && (activeSchedule != null || anchorTime > 0L)) {
            openChannel(currentIndex);
            return;
        }
        if (!live) {
            View vbar = this.vbar;
            if (vbar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vbar");
                throw null;
            }
            if (vbar.getVisibility() == View.VISIBLE) {
                hideControls();
                return;
            }
        }
        if (this.live && hasNavigation) {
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
    public final LinearLayout buildChoiceRow(String startText, String endText, Function0 startAction, Function0 endAction) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(dp(12), dp(5), dp(12), dp(5));
        TextView startView = navLabel(this, startText, true, Gravity.START);
        startView.setPadding(0, dp(6), 0, dp(6));
        startView.setOnClickListener(new ChoiceClickListener(this, startAction, 0));
        layout.addView(startView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        TextView endView = navLabel(this, endText, false, Gravity.END);
        endView.setPadding(0, dp(6), 0, dp(6));
        endView.setOnClickListener(new ChoiceClickListener(this, endAction, 1));
        layout.addView(endView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        return layout;
    }

    /**
     * A preview needs a non-empty tsBase and a channel that is not isRadio; otherwise the box is
     * hidden. A lookup's result that comes after onDestroy shows and queues nothing, as
     * thumbExecutor is stopped.
     */
    public final void showThumbnail(Channel channel, long time) {
        if (isDestroyed()) return;
        if (tsBase.length() != 0) {
            boolean noPreview = channel.isRadio;
            int id = channel.id;
            if (!noPreview) {
                boolean containsKey = thumbSources.containsKey(id);
                Executor executor = thumbExecutor;
                HashSet pending = thumbPendingKeys;
                if (!containsKey) {
                    hideThumb();
                    // With no source entry yet, the preview hides and one ChannelFetchTask is
                    // queued under "src" plus the id, for example "src42".
                    String sourceKey = "src" + id;
                    if (pending.add(sourceKey)) {
                        executor.execute(new ChannelFetchTask(this, channel, sourceKey));
                        return;
                    }
                } else {
                    Pair source = (Pair) thumbSources.get(id);
                    // A stored null marks a channel that has no thumbnail source.
                    if (source == null) {
                        hideThumb();
                        return;
                    }
                    String prefix = (String) source.getFirst();
                    String suffix = (String) source.getSecond();
                    Calendar calendar = Calendar.getInstance(timeZone);
                    calendar.setTimeInMillis(time);
                    Locale locale = Locale.US;
                    DateFormat format = new SimpleDateFormat("yyyyMMdd-HH", locale);
                    format.setTimeZone(timeZone);
                    String hour = format.format(new Date(time));
                    // Worked example: 14:37:25 gives 37*60 + 25 = 2245 seconds and frame 187. An
                    // hour spans frames 0 to 299.
                    int minuteSeconds = calendar.get(Calendar.MINUTE) * 60;
                    // One frame per 12 seconds within the hour
                    int frame = (calendar.get(Calendar.SECOND) + minuteSeconds) / 12;
                    String indexKey = prefix + hour;
                    DateFormat currentFormat = new SimpleDateFormat("yyyyMMdd-HH", locale);
                    currentFormat.setTimeZone(timeZone);
                    // The running hour is found by formatting the current time with the same
                    // pattern and zone.
                    boolean currentHour = Intrinsics.areEqual(hour, currentFormat.format(new Date()));
                    Pair index = (Pair) thumbIndex.get(indexKey);
                    // The index of the running hour is refreshed once a minute
                    if (index == null || currentHour && System.currentTimeMillis() - ((Number) index.getFirst()).longValue() > 60000L) {
                        // A stale index is still used for this call while its refresh is queued;
                        // only a missing index hides the preview.
                        if (pending.add(indexKey)) {
                            executor.execute(new MediaLoadTask(indexKey, suffix, this, channel));
                        }
                        if (index == null) {
                            hideThumb();
                            return;
                        }
                    }
                    int[] range = (int[]) index.getSecond();
                    if (range == null) {
                        hideThumb();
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
                        hideThumb();
                        return;
                    }
                    // The sprite number is frame / 50, so frame 187 adds "-3" after the hour
                    // string, then "h" when range[2] is 1, then ".jpg" and the suffix.
                    String spriteKey = prefix + hour + "-" + frame / 50 + (range.length > 2 && range[2] == 1 ? "h" : "") + ".jpg" + suffix;
                    lastThumbKey = spriteKey;
                    Bitmap bitmap = (Bitmap) thumbSprites.get(spriteKey);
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
                            thumbBox.setVisibility(View.VISIBLE);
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
                        hideThumb();
                        return;
                    }
                    if (missingThumbs.contains(spriteKey)) {
                        hideThumb();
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
        hideThumb();
    }

    /**
     * Shows only the channel list, hiding the mode and group lists, and scrolls it to index.
     * epgListShown is cleared before updateEpgColumn runs.
     */
    public final void showChannelList(int index) {
        epgListShown = false;
        View lvN = this.lvN;
        if (lvN == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvN");
            throw null;
        }
        lvN.setVisibility(View.GONE);
        ListView lvG = this.lvG;
        if (lvG == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvG");
            throw null;
        }
        setGroupVisibility(lvG, View.GONE);
        updateEpgColumn();
        ListView lvC = this.lvC;
        if (lvC == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvC");
            throw null;
        }
        focusList(lvC, index);
    }

    /**
     * Shows the group list, hides the mode list and details, and scrolls to the entry whose first
     * value equals selectedGroup. For groups "All", "News", "Sport" with selectedGroup "News", it
     * scrolls to 1; with no match it scrolls to 0.
     */
    public final void showGroupList() {
        int fallback = 0;
        epgListShown = false;
        updateEpgColumn();
        View lvN = this.lvN;
        if (lvN == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvN");
            throw null;
        }
        lvN.setVisibility(View.GONE);
        ListView lvG = this.lvG;
        if (lvG == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvG");
            throw null;
        }
        setGroupVisibility(lvG, View.VISIBLE);
        View det = this.det;
        if (det == null) {
            Intrinsics.throwUninitializedPropertyAccessException("det");
            throw null;
        }
        det.setVisibility(View.GONE);
        ListView groupList = this.lvG;
        if (groupList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvG");
            throw null;
        }
        int size = groupItems.size();
        int found = 0;
        int position = 0;
        while (true) {
            if (position >= size) {
                found = -1;
                break;
            }
            Object item = groupItems.get(position);
            position++;
            if (Intrinsics.areEqual(((Pair) item).getFirst(), selectedGroup)) {
                break;
            }
            found++;
        }
        focusList(groupList, found >= 0 ? found : fallback);
    }

    public final boolean isFeatureEnabled() {
        return (Boolean) featureEnabled.getValue();
    }

    /**
     * Shows the group and mode lists side by side and hides details. It then scrolls the mode list
     * to the entry in navItems whose first value equals mode, or to 0 when none matches.
     */
    public final void showModeList() {
        int fallback = 0;
        epgListShown = false;
        updateEpgColumn();
        ListView lvG = this.lvG;
        if (lvG == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvG");
            throw null;
        }
        setGroupVisibility(lvG, View.VISIBLE);
        View lvN = this.lvN;
        if (lvN == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvN");
            throw null;
        }
        lvN.setVisibility(View.VISIBLE);
        View det = this.det;
        if (det == null) {
            Intrinsics.throwUninitializedPropertyAccessException("det");
            throw null;
        }
        det.setVisibility(View.GONE);
        ListView modeList = this.lvN;
        if (modeList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvN");
            throw null;
        }
        Iterator iterator = navItems.iterator();
        int found = 0;
        while (true) {
            if (!iterator.hasNext()) {
                found = -1;
                break;
            }
            if (Intrinsics.areEqual(((Pair) iterator.next()).getFirst(), mode)) {
                break;
            }
            found++;
        }
        focusList(modeList, found >= 0 ? found : fallback);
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
     * Returns a cached list while it is fresh: non-empty lists last epgTtlMs, empty ones 30 s.
     * With the default TTL, a list cached 100 s ago is returned, while an empty list cached 40 s
     * ago is requested again. Without apiClient it answers with an empty list and caches nothing.
     * The time taken before the request is the one handed to ArchiveListCallback.
     */
    public final void loadEpg(int channelId, Function1 out) {
        long currentTimeMillis = System.currentTimeMillis();
        Pair cached = (Pair) this.epgCache.get(channelId);
        if (cached != null) {
            long cacheTime = ((Number) cached.getFirst()).longValue();
            List cachedList = (List) cached.getSecond();
            // Empty results are retried after 30 seconds
            if (currentTimeMillis - cacheTime <= (cachedList.isEmpty() ? 30000L : epgTtlMs)) {
                out.invoke(cachedList);
                return;
            }
        }
        MethodChannel client = MainActivity.apiClient;
        if (client == null) {
            out.invoke(CollectionsKt.emptyList());
            return;
        }
        client.invokeMethod("epg", channelId, new ArchiveListCallback(this, channelId, currentTimeMillis, out));
    }

    /**
     * Removing infoHideTask from mainHandler stops a queued run from firing after the info bar
     * is hidden.
     */
    public final void hideInfo() {
        gestureActive = false;
        View info = this.info;
        if (info == null) {
            Intrinsics.throwUninitializedPropertyAccessException("info");
            throw null;
        }
        info.setVisibility(View.GONE);
        PlayerTask task = infoHideTask;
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
        if (url.length() == 0 || failedImageUrls.contains(url)) {
            view.setImageDrawable(getBadgeDrawable(isIcon));
            return;
        }
        Bitmap bitmap = (Bitmap) imageCache.get(url);
        if (bitmap != null) {
            if (noImageKeys.contains(url)) {
                view.setImageDrawable(getBadgeDrawable(isIcon));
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
        // Returns quietly while tRow is unset, so it may be called before the controls
        // are built.
        if (tRow == null) {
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
        boolean catchup = hasArchive((Channel) CollectionsKt.getOrNull(channels, currentIndex));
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
        tRew.setAlpha(enabled != 0 ? 1.0F : dimmed);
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
        tLiveView.setVisibility(activeSchedule == null && anchorTime <= 0L && archiveStart <= 0L ? View.GONE : View.VISIBLE);
    }
    /**
     * Back while the mode list has focus steps out of it to the group list and keeps the panel
     * open, the same step as a leftward swipe over the mode list.
     */
    public final void leaveModeList() {
        showGroupList();
    }

    /**
     * Right from the group list: shows the group's channels with the playing channel's row chosen.
     * Does nothing for an empty group.
     */
    public final void openGroupChannels() {
        if (!groupChannels.isEmpty()) {
            // position of the playing channel within the group
            int index = -1;
            // Matches by id against the channel at currentIndex. If the playing channel is
            // not in this group, index stays -1 and the first row is focused instead.
            for (int j = 0; j < groupChannels.size(); j++) {
                Channel candidate = (Channel) groupChannels.get(j);
                Channel current = (Channel) CollectionsKt.getOrNull(channels, currentIndex);
                if (current != null && candidate.id == current.id) {
                    index = j;
                    break;
                }
            }
            showChannelList(index >= 0 ? index : 0);
        }
    }

    /**
     * Right from the channel list: shows the guide's programme list with the programme on air
     * chosen. Does nothing without programmes.
     */
    public final void showEpgList() {
        if (currentPrograms.isEmpty()) {
            return;
        }
        // Picks the first program with start <= now < end. Failing that, it picks the last
        // program that has already ended, and failing that, index 0. For example, with
        // [10-11, 11-12, 14-15] and now = 13, no program matches, and the backward scan
        // stops at 11-12: nextIndex() after previous() gives 1.
        epgListShown = true;
        updateEpgColumn();
        long now = System.currentTimeMillis();
        // the program on air now, else the last one that has ended
        int index = 0;
        Iterator iterator = currentPrograms.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            EpgProgram program = (EpgProgram) iterator.next();
            long start = program.startTime;
            if (now < program.endTime && start <= now) {
                break;
            }
            index++;
        }
        if (index < 0) {
            ListIterator backwards = currentPrograms.listIterator(currentPrograms.size());
            int ended = -1;
            while (backwards.hasPrevious()) {
                if (((EpgProgram) backwards.previous()).endTime <= now) {
                    ended = backwards.nextIndex();
                    break;
                }
            }
            index = ended >= 0 ? ended : 0;
        }
        focusList(lvE, index);
    }

    /** Left from the programme list: hides it and gives the channel list the focus again. */
    public final void hideEpgList() {
        epgListShown = false;
        updateEpgColumn();
        int position = lvC.getSelectedItemPosition();
        focusList(lvC, position >= 0 ? position : 0);
    }

    /*
     * Rebuilds the channel info panel for the channel at currentIndex in channels, drawing on the
     * player's tracks and formats and on the programme lists cached in epgCache. refreshInfo picks one
     * of four layouts. These are radio with live audio details, live TV with now and next programmes,
     * a timeline view for a saved or shifted position, and an archive view for a chosen programme. The
     * choice depends on isRadio together with activeSchedule, anchorTime, archiveStart and
     * lastPosition, so those fields must be set before the call for the panel to match playback.
     */

    /**
     * Reads the channel, the player's tracks and the cached EPG, and writes the number, logo,
     * name, badges, audio chips, meta line, tag, now and next lines and the progress bar; each
     * branch returns once its layout is drawn.
     */
    public final void refreshInfo() {
        updateRecordingBadge();
        // Resets the tag first. The radio and plain live layouts never set it again, so it stays
        // empty there, while the timeline and archive layouts overwrite it.
        setInfoTag(null, secondaryColor);
        // A null result skips everything else, leaving the views as the last call drew them.
        Channel channel = (Channel) CollectionsKt.getOrNull(channels, currentIndex);
        if (channel != null) {
            int chId = channel.id;
            String logoUrl = channel.logoUrl;
            boolean isRadio = channel.isRadio;
            infoNum.setText(String.valueOf(channel.number));
            // Comparing the URL with the view's tag skips reloading when that URL is already
            // recorded on the view.
            if (!Objects.equals(infoLogo.getTag(), logoUrl)) loadImage(infoLogo, logoUrl, isRadio);
            infoName.setText(channel.name.concat(favoriteIds.contains(Integer.valueOf(chId)) ? "  ★" : ""));
            if (videoWidth > 0) {
                // quality badge picked from the video height
                Pair badge = videoHeight >= 2160 ? new Pair("4K", Integer.valueOf(-14249)) : videoHeight >= 720 ? new Pair("HD", Integer.valueOf(accentColor())) : new Pair("SD", Integer.valueOf(-5194043));
                int badgeColor = ((Number) badge.getSecond()).intValue();
                infoQuality.setText((String) badge.getFirst());
                infoQuality.setTextColor(badgeColor);
                infoQuality.setVisibility(View.VISIBLE);
                GradientDrawable badgeBackground = new GradientDrawable();
                // Keeps the badge colour's RGB and sets alpha to 0x26, about 15% opacity, giving a
                // faint fill under a solid 1 dp outline.
                badgeBackground.setColor((badgeColor & 0xFFFFFF) | 0x26000000);
                badgeBackground.setStroke(dp(1), badgeColor);
                badgeBackground.setCornerRadius((float) dp(5));
                infoQuality.setBackground(badgeBackground);
            } else {
                infoQuality.setVisibility(View.GONE);
            }
            // Radio channels never show the resolution text, even when videoWidth is positive.
            if (videoWidth > 0 && !isRadio) {
                infoRes.setText(videoWidth + "×" + videoHeight);
                infoRes.setVisibility(View.VISIBLE);
            } else {
                infoRes.setVisibility(View.GONE);
            }
            List emptyList = CollectionsKt.emptyList();
            List audioList;
            if (isRadio) {
                audioList = emptyList;
            } else {
                ArrayList audioListResult = new ArrayList();
                audioList = audioListResult;
                // Walks every track group of the current tracks. Each audio track that yields a
                // label becomes a Pair of that label and its selected flag.
                UnmodifiableListIterator groups = player.getCurrentTracks().getGroups().listIterator(0);
                while (groups.hasNext()) {
                    Tracks.Group trackGroup = (Tracks.Group) groups.next();
                    // audio track groups only
                    if (trackGroup.getType() == C.TRACK_TYPE_AUDIO) {
                        int trackCount = trackGroup.length;
                        for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                            Format format = trackGroup.getTrackFormat(trackIndex);
                            String language = format.language;
                            // The language falls back to the label and then to empty. Only the
                            // first three characters are kept and upper-cased, so "english"
                            // becomes "ENG" and "de" becomes "DE".
                            if (language == null) {
                                language = format.label;
                                if (language == null) {
                                    language = "";
                                }
                            }
                            int languageEnd = language.length();
                            if (3 <= languageEnd) {
                                languageEnd = 3;
                            }
                            String langUpper = language.substring(0, languageEnd).toUpperCase(Locale.ROOT);
                            String mimeType = format.sampleMimeType;
                            if (mimeType == null) {
                                mimeType = "";
                            }
                            String codec;
                            // These are substring tests, so order matters. "eac3" must come before
                            // "ac3", and the MPEG layer names before the exact "audio/mpeg" match.
                            // Anything containing "mp4a" or "aac" becomes AAC, and an unknown type
                            // gives an empty codec.
                            if (StringsKt.contains(mimeType, "eac3", false)) {
                                codec = "E-AC3";
                            } else if (StringsKt.contains(mimeType, "ac3", false)) {
                                codec = "AC3";
                            } else if (StringsKt.contains(mimeType, "ac4", false)) {
                                codec = "AC4";
                            } else if (StringsKt.contains(mimeType, "mpeg-L2", false)) {
                                codec = "MP2";
                            } else if (StringsKt.contains(mimeType, "mpeg-L1", false)) {
                                codec = "MP1";
                            } else if (mimeType.equals("audio/mpeg")) {
                                codec = "MP3";
                            } else if (!StringsKt.contains(mimeType, "mp4a", false) && !StringsKt.contains(mimeType, "aac", false)) {
                                if (StringsKt.contains(mimeType, "opus", false)) {
                                    codec = "OPUS";
                                } else if (StringsKt.contains(mimeType, "dts", false)) {
                                    codec = "DTS";
                                } else if (StringsKt.contains(mimeType, "flac", false)) {
                                    codec = "FLAC";
                                } else if (StringsKt.contains(mimeType, "vorbis", false)) {
                                    codec = "OGG";
                                } else {
                                    codec = "";
                                }
                            } else {
                                codec = "AAC";
                            }
                            ArrayList labelParts = new ArrayList();
                            // Empty parts are dropped before joining. Language "eng" with type
                            // "audio/eac3" gives "ENG · E-AC3", and a track with neither part is
                            // not listed at all.
                            for (Object part : ArraysKt.asList(new String[]{langUpper, codec})) {
                                if (((String) part).length() > 0) {
                                    labelParts.add(part);
                                }
                            }
                            String label = CollectionsKt.joinToString(labelParts, " · ", "", "", -1, "...", null);
                            if (label.length() > 0) {
                                // The selected flag for this track index within the group becomes
                                // the second half of the pair.
                                Boolean selected = trackGroup.isTrackSelected(trackIndex);
                                audioListResult.add(new Pair(label, selected));
                            }
                        }
                    }
                }
            }
            infoAudio.removeAllViews();

            // When isFeatureEnabled returns true only the selected tracks survive, and all later
            // counts use this filtered list.
            if (isFeatureEnabled()) {
                ArrayList selectedOnly = new ArrayList();
                for (Object element : audioList) {
                    if ((Boolean) ((Pair) element).getSecond()) selectedOnly.add(element);
                }
                audioList = selectedOnly;
            }
            if (audioList.isEmpty()) {
                infoAudio.setVisibility(View.GONE);
            } else {
                int MAX_SHOWN = 3;
                int MAX_PRIMARY = 3;
                List shownAudio;
                // With more than three tracks, the selected ones come first in their original
                // order, followed by the rest, and only the first three are shown. With five
                // tracks where the fourth is selected, the chips are track 4, track 1 and track 2,
                // followed by "+2".
                if (audioList.size() > MAX_SHOWN) {
                    // selected tracks first, then the rest, at most three chips
                    ArrayList selectedTracks = new ArrayList();
                    for (Object element : audioList) {
                        if ((Boolean) ((Pair) element).getSecond()) selectedTracks.add(element);
                    }
                    ArrayList otherTracks = new ArrayList();
                    for (Object element : audioList) {
                        if (!(Boolean) ((Pair) element).getSecond()) otherTracks.add(element);
                    }
                    List sorted = CollectionsKt.plus(selectedTracks, otherTracks);
                    if (MAX_PRIMARY < sorted.size()) {
                        ArrayList firstItems = new ArrayList(MAX_PRIMARY);
                        int size = sorted.size();
                        int count = 0;
                        int index = 0;
                        while (index < size) {
                            Object item = sorted.get(index);
                            index++;
                            firstItems.add(item);
                            if (++count == MAX_PRIMARY) {
                                break;
                            }
                        }
                        int firstCount = firstItems.size();
                        if (firstCount != 0) {
                            if (firstCount != 1) {
                                shownAudio = firstItems;
                            } else {
                                shownAudio = CollectionsKt.listOf(firstItems.get(0));
                            }
                        } else {
                            shownAudio = emptyList;
                        }
                    } else {
                        shownAudio = CollectionsKt.toList(sorted);
                    }
                } else {
                    shownAudio = audioList;
                }
                for (Object element : shownAudio) {
                    Pair entry = (Pair) element;
                    String chipLabel = (String) entry.getFirst();
                    boolean isSelected = (Boolean) entry.getSecond();
                    // A chip's selected flag goes to tagChip, and every chip gets a 6 dp
                    // right margin.
                    TextView tagView = tagChip(this, chipLabel, isSelected);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = dp(6);
                    infoAudio.addView(tagView, params);
                }

                // The overflow chip counts the tracks left out; five tracks with three shown gives
                // "+2".
                if (audioList.size() > shownAudio.size()) {
                    TextView tagView = tagChip(this, "+" + (audioList.size() - shownAudio.size()), false);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = dp(6);
                    infoAudio.addView(tagView, params);
                }

                infoAudio.setVisibility(View.VISIBLE);
            }

            // A clock-only meta line for TV; the radio branch below replaces it with audio details
            // in front of the clock.
            SpannableStringBuilder meta = new SpannableStringBuilder();
            int metaClockStart = meta.length();
            meta.append(formatClock(System.currentTimeMillis()));
            meta.setSpan(new ForegroundColorSpan(accentColor), metaClockStart, meta.length(), 0);
            // The clock is coloured, bold and enlarged to 115%.
            meta.setSpan(new StyleSpan(Typeface.BOLD), metaClockStart, meta.length(), 0);
            meta.setSpan(new RelativeSizeSpan(1.15F), metaClockStart, meta.length(), 0);
            infoMeta.setText(meta);
            // The radio layout runs only when no archive programme is chosen and anchorTime is
            // zero; otherwise a radio channel falls through to the TV timeline code.
            if (isRadio && activeSchedule == null && anchorTime == 0L) {
                Format format = player.getAudioFormat();
                String mime;
                if (format == null || (mime = format.sampleMimeType) == null) {
                    mime = "";
                }
                String codecLabel;
                // A type with "mpeg" but not "mp4" is shown as MP3. The codecs string is checked
                // for the two HE-AAC profiles before the generic AAC test, which would otherwise
                // catch them.
                if (StringsKt.contains(mime, "mpeg", false) && !StringsKt.contains(mime, "mp4", false)) {
                    codecLabel = "MP3";
                } else if (format != null && format.codecs != null && StringsKt.contains(format.codecs, "mp4a.40.5", false)) {
                    codecLabel = "HE-AAC";
                } else if (format != null && format.codecs != null && StringsKt.contains(format.codecs, "mp4a.40.29", false)) {
                    codecLabel = "HE-AAC";
                } else if (StringsKt.contains(mime, "mp4a", false) || StringsKt.contains(mime, "aac", false)) {
                    codecLabel = "AAC";
                } else if (StringsKt.contains(mime, "opus", false)) {
                    codecLabel = "OPUS";
                } else if (StringsKt.contains(mime, "vorbis", false)) {
                    codecLabel = "OGG";
                } else if (StringsKt.contains(mime, "flac", false)) {
                    codecLabel = "FLAC";
                } else if (StringsKt.contains(mime, "ac3", false)) {
                    codecLabel = "AC3";
                } else {
                    codecLabel = "";
                }
                if (codecLabel.length() > 0) {
                    infoQuality.setText(codecLabel);
                    infoQuality.setTextColor(colorAccent);
                    infoQuality.setVisibility(View.VISIBLE);
                    GradientDrawable badgeBackground = new GradientDrawable();
                    badgeBackground.setColor((colorAccent & 0xFFFFFF) | 0x26000000);
                    badgeBackground.setStroke(dp(1), colorAccent);
                    badgeBackground.setCornerRadius((float) dp(5));
                    infoQuality.setBackground(badgeBackground);
                } else {
                    infoQuality.setVisibility(View.GONE);
                }

                // The bitrate chain runs peak, then average, then defaultBitrate, then any
                // positive IcyHeaders bitrate in the metadata, where the last positive entry wins.
                int activeBitrate = format != null ? format.peakBitrate : -1;
                if (activeBitrate <= 0) {
                    activeBitrate = format != null ? format.averageBitrate : -1;
                }

                if (activeBitrate <= 0) {
                    activeBitrate = defaultBitrate;
                }

                // fall back to a bitrate carried in the stream metadata
                if (activeBitrate <= 0 && format != null) {
                    Metadata metadata = format.metadata;
                    if (metadata != null) {
                        for (int entryIndex = 0; entryIndex < metadata.length(); entryIndex++) {
                            Metadata.Entry entry = metadata.get(entryIndex);
                            IcyHeaders bitrateEntry = entry instanceof IcyHeaders ? (IcyHeaders) entry : null;
                            if (bitrateEntry != null) {
                                int bitrate = bitrateEntry.bitrate;
                                if (bitrate > 0) {
                                    activeBitrate = bitrate;
                                }
                            }
                        }
                    }
                }

                ArrayList parts = new ArrayList();
                if (activeBitrate > 0) {
                    // Integer division truncates, so 128000 shows as "128 kbps" and 127999 as "127
                    // kbps".
                    parts.add(activeBitrate / 1000 + " kbps");
                }

                if ((format != null ? format.sampleRate : 0) > 0) {
                    Object[] formatArgs = new Object[]{Double.valueOf(format.sampleRate / 1000.0)};
                    // Locale.US fixes the decimal point so the ".0 " replacement matches. 44100 Hz
                    // gives "44.1 kHz", and 48000 Hz gives "48.0 kHz", which becomes "48 kHz".
                    String rateText = String.format(Locale.US, "%.1f kHz", Arrays.copyOf(formatArgs, 1));
                    parts.add(StringsKt.replace(rateText, ".0 ", " ", false));
                }

                // A channel count of zero adds nothing, and six channels give "6 ch".
                switch (format != null ? format.channelCount : 0) {
                    case 0:
                        break;
                    case 1:
                        parts.add("mono");
                        break;
                    case 2:
                        parts.add("stereo");
                        break;
                    default:
                        parts.add(format.channelCount + " ch");
                }

                SpannableStringBuilder radioMeta = new SpannableStringBuilder();
                if (!parts.isEmpty()) {
                    // The audio details are shrunk to 85% and set apart from the clock by three
                    // trailing spaces.
                    radioMeta.append(CollectionsKt.joinToString(parts, "  ·  ", "", "", -1, "...", null).concat("   "));
                    radioMeta.setSpan(new RelativeSizeSpan(0.85F), 0, radioMeta.length(), 0);
                }

                int clockStart = radioMeta.length();
                radioMeta.append(formatClock(System.currentTimeMillis()));
                radioMeta.setSpan(new ForegroundColorSpan(accentColor), clockStart, radioMeta.length(), 0);
                radioMeta.setSpan(new StyleSpan(Typeface.BOLD), clockStart, radioMeta.length(), 0);
                radioMeta.setSpan(new RelativeSizeSpan(1.15F), clockStart, radioMeta.length(), 0);
                infoMeta.setText(radioMeta);
                long now = System.currentTimeMillis();
                List programs = emptyList;
                Pair cached = (Pair) epgCache.get(chId);
                if (cached != null) {
                    List cachedPrograms = (List) cached.getSecond();
                    if (cachedPrograms != null) {
                        programs = cachedPrograms;
                    }
                }
                EpgProgram current = null;
                // Takes the first programme in list order whose half-open range from start to end
                // contains now.
                for (Object item : programs) {
                    EpgProgram prog = (EpgProgram) item;
                    if (now < prog.endTime && prog.startTime <= now) {
                        current = prog;
                        break;
                    }
                }
                String nowTrack = lastSong;
                // With a song title, the song takes the now line in the accent colour and the
                // current programme moves to the next line. Without one, the programme, or a
                // generic radio label, fills the now line.
                if (nowTrack.length() > 0) {
                    SpannableStringBuilder songText = new SpannableStringBuilder("♫  ".concat(nowTrack));
                    songText.setSpan(new ForegroundColorSpan(accentColor), 0, songText.length(), 0);
                    infoNow.setText(songText);
                    infoNext.setText(current != null ? highlightMatches(formatClock(current.startTime) + "–" + formatClock(current.endTime) + "   " + current.title) : "");
                    infoNext.setVisibility(current != null ? View.VISIBLE : View.GONE);
                } else {
                    infoNow.setText(current != null ? buildTitleSpan(formatClock(current.startTime) + "–" + formatClock(current.endTime) + "   ", current)
                            : "♪  ".concat(getStringOrDefault("radio", "Радио")));
                    infoNext.setVisibility(View.GONE);
                }

                // The bar turns INVISIBLE rather than GONE, so it keeps its space when no
                // programme is on.
                infoBar.setVisibility(current != null ? View.VISIBLE : View.INVISIBLE);
                if (current != null) {
                    long programStart = current.startTime;
                    // Progress is per mille of the programme: 15 minutes into a 60-minute
                    // programme gives 250. max(1, …) avoids dividing by zero when end equals
                    // start.
                    infoBar.setProgress((int) ((now - programStart) * 1000L / Math.max(1L, current.endTime - programStart)));
                }

                return;
            }

            // A zero archiveStart hides the thumbnail box before either TV layout is drawn.
            if (archiveStart == 0L) hideThumb();

            EpgProgram archived = activeSchedule;
            long timelineTs = archiveStart;
            // Without a positive shift start, the timeline position is the value from
            // getCurrentTimeMs.
            if (timelineTs <= 0L) {
                timelineTs = getCurrentTimeMs();
            }
            if (archived == null) {
                List programs = emptyList;
                Pair cached = (Pair) epgCache.get(chId);
                if (cached != null) {
                    List cachedPrograms = (List) cached.getSecond();
                    if (cachedPrograms != null) {
                        programs = cachedPrograms;
                    }
                }
                long anchor = anchorTime;
                // The plain live view runs only when no anchor, shift or saved position is set.
                if (anchor <= 0L && archiveStart <= 0L && lastPosition <= 0L) {
                    long now = System.currentTimeMillis();
                    EpgProgram current = null;
                    for (Object item : programs) {
                        EpgProgram prog = (EpgProgram) item;
                        if (now < prog.endTime && prog.startTime <= now) {
                            current = prog;
                            break;
                        }
                    }
                    EpgProgram next = null;
                    for (Object item : programs) {
                        EpgProgram prog = (EpgProgram) item;
                        // Next is the first listed programme starting at or after the current
                        // one's end, or at or after now when nothing is on.
                        if (prog.startTime >= (current != null ? current.endTime : now)) {
                            next = prog;
                            break;
                        }
                    }
                    if (current != null) {
                        infoNow.setText(buildTitleSpan(formatClock(current.startTime) + "–" + formatClock(current.endTime) + "   ", current));
                        infoBar.setVisibility(View.VISIBLE);
                        long programStart = current.startTime;
                        infoBar.setProgress((int) ((now - programStart) * 1000L / Math.max(1L, current.endTime - programStart)));
                    } else {
                        // With no current programme, the now line shows the noEpg string and the
                        // bar is hidden, keeping its space.
                        infoNow.setText(highlightMatches(getStringOrDefault("noEpg", "Няма програма")));
                        infoBar.setVisibility(View.INVISIBLE);
                    }
                    String nextText;
                    if (next != null) {
                        nextText = getStringOrDefault("next", "След това") + ":  " + formatClock(next.startTime) + "   " + next.title;
                    } else {
                        nextText = "";
                    }
                    infoNext.setText(highlightMatches(nextText));
                    infoNext.setVisibility(next != null ? View.VISIBLE : View.GONE);
                    return;
                }

                // a saved position only counts while nothing else sets the timeline
                long viewTs = lastPosition;
                // A saved position is overridden by any anchor or shift, in which case the view
                // time falls back to timelineTs.
                if (viewTs <= 0L || anchor != 0L || archiveStart != 0L) {
                    viewTs = timelineTs;
                }
                EpgProgram current = null;
                for (Object item : programs) {
                    EpgProgram prog = (EpgProgram) item;
                    if (viewTs < prog.endTime && prog.startTime <= viewTs) {
                        current = prog;
                        break;
                    }
                }
                // The labelled block lets either live case skip the recording tag with break
                // status.
                status: {
                    if (archiveStart > 0L) {
                        // A shift that started less than 60000 ms ago is still tagged live; older
                        // shifts fall through to the recording tag.
                        if (System.currentTimeMillis() - archiveStart < 60000L) {
                            setInfoTag(getStringOrDefault("liveNow", "На живо"), accentColor());
                            break status;
                        }
                    } else if (anchorTime == 0L) {
                        // With no shift and no anchor, the tag reads live only while the player is
                        // playing; a paused player gets the recording tag.
                        if (player.isPlaying()) {
                            setInfoTag(getStringOrDefault("liveNow", "На живо"), accentColor());
                            break status;
                        }
                    }
                    String recLabel = getStringOrDefault("recWm", "Запис");
                    // Minutes behind the current time, never less than 1. For example, 135 minutes
                    // gives "−2", then the hh string, then "15", then the mm string.
                    long minutesAgo = (System.currentTimeMillis() - viewTs) / 60000L;
                    if (minutesAgo < 1L) {
                        minutesAgo = 1L;
                    }
                    String agoText;
                    if (minutesAgo >= 60L) {
                        agoText = "−" + minutesAgo / 60L + " " + getStringOrDefault("hh", "ч") + " " + minutesAgo % 60L + " "
                                + getStringOrDefault("mm", "мин");
                    } else {
                        agoText = "−" + minutesAgo + " " + getStringOrDefault("mm", "мин");
                    }
                    setInfoTag("● " + recLabel + "  ·  " + agoText + "  ·  " + formatClock(viewTs)
                            + (touchUsed ? "      ⏭ ".concat(getStringOrDefault("liveNow", "На живо")) : ""),
                            secondaryColor);
                }

                infoNow.setText(current != null ? buildTitleSpan(formatClock(current.startTime) + "–" + formatClock(current.endTime) + "   ", current) : highlightMatches(""));
                infoBar.setVisibility(current != null ? View.VISIBLE : View.INVISIBLE);
                if (current != null) {
                    long programStart = current.startTime;
                    // The view time's position within the found programme, clamped to 0..1000.
                    infoBar.setProgress(RangesKt.coerceIn((int) ((viewTs - programStart) * 1000L / Math.max(1L, current.endTime - programStart)), 0, 1000));
                }
                infoNext.setText(highlightMatches("❚❚"));
                // The pause mark is visible only while the player is not playing.
                infoNext.setVisibility(!player.isPlaying() ? View.VISIBLE : View.GONE);
                return;
            }

            // Archive layout: the tag shows the programme's date with the timeline clock, and the
            // now line shows the chosen programme.
            long archivedStart = archived.startTime;
            setInfoTag("⟲ " + getStringOrDefault("archive", "Архив") + "  ·  " + formatDay(archivedStart) + "  " + formatClock(timelineTs)
                    + (touchUsed ? "      ⏭ ".concat(getStringOrDefault("liveNow", "На живо")) : ""), secondaryColor);
            infoNow.setText(buildTitleSpan(formatClock(archivedStart) + "–" + formatClock(archived.endTime) + "   ", archived));
            infoBar.setVisibility(View.VISIBLE);
            // Clamping to 0..1000 pins the bar at one end when timelineTs lies before or after the
            // chosen programme.
            infoBar.setProgress(RangesKt.coerceIn((int) ((timelineTs - archivedStart) * 1000L / Math.max(1L, archived.endTime - archivedStart)), 0, 1000));
            // The age label is written only when archiveStart is positive; otherwise the next line
            // is hidden and keeps its earlier text.
            infoNext.setVisibility(archiveStart > 0L ? View.VISIBLE : View.GONE);
            if (archiveStart > 0L) {
                String ageLabel = getStringOrDefault("archive", "Архив") + "  " + formatDay(archivedStart);
                infoNext.setText(highlightMatches(ageLabel));
                return;
            }
        }
    }

    /*
     * Full-screen playback activity that builds its buttons, lists and panels in code and drives a
     * Player. startPlayback is the single entry that resets the player and loads one media source;
     * advanceTrack picks the next live channel in channels and seekToTimestamp builds an archive URL
     * for the current one. Shared state ties them together: currentIndex points into channels,
     * anchorTime separates archive from live, and mainHandler holds delayed tasks that each caller
     * removes before reposting, so only one of each is pending. Row highlighting is tracked per
     * ListView in focusedViews so the row lit before can be switched off.
     */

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
            if (listView.hasFocus() && !touchUsed && position == listView.getSelectedItemPosition()) {
                selected = true;
            } else {
                selected = false;
            }
            setMarquee(view, selected);
            if (selected) {
                focusedViews.put(listView, view);
            }
        }
    }

    /** Переносит подсветку на выбранную строку списка, снимая её с прежней. */
    public final void updateListHighlight(ListView listView) {
        View selectedView;
        if (listView.hasFocus() && !touchUsed) {
            selectedView = listView.getSelectedView();
        } else {
            selectedView = null;
        }
        View previous = (View) focusedViews.get(listView);
        // The old row is cleared and the map entry replaced only when the selection moved. The
        // stored entry can become null once the list loses focus.
        if (previous != selectedView) {
            setMarquee(previous, false);
            focusedViews.put(listView, selectedView);
        }
        // Reapplied on every call, so the current row stays lit even when the selection did not
        // change.
        setMarquee(selectedView, true);
    }

    /** Создаёт кнопку панели управления и добавляет её в {@link #vodButtons}. */
    public final TextView makeButton(String text, Function0 onClick) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(scaleFontSize(16f));
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(dp(64));
        button.setPadding(dp(16), dp(7), dp(16), dp(7));

        button.setFocusable(true);
        // StateListDrawable uses the first state set that matches. The focused entry must
        // therefore come before the empty set, which matches every state.
        StateListDrawable background = new StateListDrawable();
        // focused: tinted fill + 2px accent border
        GradientDrawable focused = new GradientDrawable();
        focused.setColor(withAlpha(64));
        focused.setCornerRadius(dp(6));
        focused.setStroke(dp(2), accentColor());
        background.addState(new int[]{android.R.attr.state_focused}, focused);
        // default: subtle fill so buttons are visible without focus
        GradientDrawable resting = new GradientDrawable();
        resting.setColor(0x1FFFFFFF);
        resting.setCornerRadius(dp(6));
        background.addState(new int[]{}, resting);
        button.setBackground(background);

        button.setOnClickListener(new ClickAction(onClick, 0));
        // Registering the button here lets showControls detect when a control button holds focus.
        this.vodButtons.add(button);
        return button;
    }

    public final void hideControls() {
        vbar.setVisibility(View.GONE);
        // Both pending tasks are cancelled, so a timer queued earlier cannot act after the bar is
        // already hidden.
        mainHandler.removeCallbacks(hideControlsTask);
        mainHandler.removeCallbacks(vodTicker);
    }

    public final void showControls(boolean justOpened) {
        vbar.setVisibility(View.VISIBLE);
        updateUi();

        mainHandler.removeCallbacks(vodTicker);
        // Removing before posting leaves exactly one copy of the task queued.
        mainHandler.post(vodTicker);

        boolean hasFocusedButton = false;
        for (int i = 0; i < vodButtons.size(); i++) {
            if (((TextView) vodButtons.get(i)).hasFocus()) {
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
        bar.setStroke(dp(2), this.accentColor());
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
        toastView.setText(msg);
        toastView.setVisibility(View.VISIBLE);
        // The earlier hide task is cancelled so a new message gets its full 2500 ms instead of
        // vanishing on the old timer.
        if (toastHideTask != null) mainHandler.removeCallbacks(toastHideTask);
        toastHideTask = new PlayerTask(9, this);
        mainHandler.postDelayed(toastHideTask, 2500L);
    }

    public final void updateUi() {
        vTitle.setText(vodTitle);
        Long dur = player.getDuration();
        // неизвестная длительность
        if (dur <= 0L || dur == C.TIME_UNSET) dur = null;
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
    public final SpannableStringBuilder buildTitleSpan(String prefix, EpgProgram program) {
        SpannableStringBuilder builder = new SpannableStringBuilder(highlightMatches(prefix));

        int titleStart = builder.length();
        builder.append(program.title);
        builder.setSpan(new StyleSpan(Typeface.BOLD), titleStart, builder.length(), 0);

        String description = StringsKt.trim(program.description).toString();
        // A description that reads literally "null" is treated as empty.
        if ("null".equals(description)) {
            description = "";
        }
        // The description is appended only when it is non-empty and StringsKt.contains does not
        // match it against the title.
        if (description.length() > 0 && !StringsKt.contains(program.title, description, false)) {
            builder.append("   ");
            int descStart = builder.length();
            // Runs of whitespace, newlines included, become single spaces so the description stays
            // on one line.
            description = description.replaceAll("\\s+", " ");
            builder.append(description);
            // The colour and size spans start at descStart, so they cover only the description and
            // never the bold title.
            builder.setSpan(new ForegroundColorSpan(0xCCD5DEE3), descStart, builder.length(), 0);
            builder.setSpan(new RelativeSizeSpan(0.88f), descStart, builder.length(), 0);
        }
        return builder;
    }

    /**
     * Находит дорожку по сквозному номеру среди всех групп заданного типа.
     * Возвращает пару (группа, индекс дорожки в группе) или null.
     */
    public final Pair findTrackItem(int mediaType, int globalRowIndex) {
        UnmodifiableListIterator iterator = player.getCurrentTracks().getGroups().listIterator(0);
        // flat counts only tracks in groups of the requested type, which numbers them across
        // groups. Example: audio groups of 2 and 3 tracks with index 3 give the second group and
        // track 1. An index of 5 or more runs past the end and returns null.
        int flat = 0;
        while (iterator.hasNext()) {
            Tracks.Group group = (Tracks.Group) iterator.next();
            if (group.getType() == mediaType) {
                int trackCount = group.length;
                for (int i = 0; i < trackCount; i++) {
                    if (flat == globalRowIndex) return new Pair(group, Integer.valueOf(i));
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
        long anchor = this.anchorTime;
        if (anchor > 0) {
            // A negative player position is clamped to 0, so the result is never earlier than the
            // anchor.
            return Math.max(0L, this.player.getCurrentPosition()) + anchor;
        }
        return System.currentTimeMillis();
    }

    /** Каналы категории без скрытых. */
    public final ArrayList getVisibleChannels() {
        HashSet lockedGroups = this.lockedGroups;
        ArrayList all = allChannelList;
        if (lockedGroups.isEmpty()) {
            // With nothing hidden this returns the allChannelList list itself rather than a
            // copy, so changing the result changes that field.
            return all;
        }
        ArrayList visibleChannels = new ArrayList<>();
        int size = all.size();
        for (int i = 0; i < size; i++) {
            Object channel = all.get(i);
            // Filtering by Channel.key keeps the original order of the remaining channels.
            if (!lockedGroups.contains(((Channel) channel).category)) {
                visibleChannels.add(channel);
            }
        }
        return visibleChannels;
    }

    /** Собирает панель: заголовок, разделительная линия и содержимое на всю оставшуюся высоту. */
    public final LinearLayout wrapColumn(LinearLayout header, ViewGroup content, int style) {
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackground(roundedBackground(style));
        panel.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        View divider = new View(this);
        divider.setBackgroundColor(866766816);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(1));
        params.leftMargin = dp(10);
        params.rightMargin = dp(10);
        params.bottomMargin = dp(2);
        panel.addView(divider, params);
        // Height 0 with weight 1 gives the content all the height left after the header and the
        // divider.
        panel.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
        return panel;
    }

    /** Начинает воспроизведение URL с нуля, сбрасывая текущий поток. */
    public final void startPlayback(String url, Long anchor, long seekOffset) {
        currentUrl = url;
        // Both timestamps get the same instant.
        lastActionMs = loadStartMs = System.currentTimeMillis();
        lastErrorTime = -1L;
        chainSwitching = false;
        setBuffering(true);
        // The current stream is stopped before the new source is loaded.
        player.stop();

        // Exactly one source is built from the URL, the archive anchor and the offset.
        player.setMediaItem(buildMediaItem(url, anchor, seekOffset));
        player.prepare();
        // Play-when-ready is set, so playback begins as soon as preparation allows.
        player.setPlayWhenReady(true);
    }

    /**
     * Переключает на следующий (direction=1) или предыдущий (direction=-1) канал.
     * Пропускает каналы, помеченные {@code header}.
     */
    public final void advanceTrack(int direction) {
        if (!live || this.channels.isEmpty()) return;
        activeSchedule = null;
        // Clearing the archive state makes the new channel play live, because a zero anchorTime
        // means live.
        anchorTime = 0L;
        lastPosition = 0L;
        archiveStart = 0L;
        // A time-shift step still pending belongs to the old channel and is dropped with it.
        if (seekTask != null) mainHandler.removeCallbacks(seekTask);
        boolean hasPlayable = false;
        // Without this check the do-while below would loop forever when every channel is disabled.
        for (int i = 0, n = channels.size(); i < n; i++) {
            if (!((Channel) channels.get(i)).header) {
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
            idx = (idx + direction) % channels.size();
            if (idx < 0) idx += channels.size();
        } while (((Channel) channels.get(idx)).header);
        currentIndex = idx;
        switchCount++;
        PlayerMenuTask retry = pendingRetry;
        if (retry != null) mainHandler.removeCallbacks(retry);
        pendingRetry = null;
        videoWidth = videoHeight = 0;
        refreshChannelList();
        showRadio((Channel) CollectionsKt.getOrNull(channels, currentIndex));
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
                getStringOrDefault("exitQ", "Изход от приложението?"), ArraysKt.toList(new String[]{getStringOrDefault("exit", "Изход"), getStringOrDefault("cancel", "Отказ")}), 1,
                new DialogCallback(3, this));
    }

    /** Запускает архивный поток текущего канала с заданного момента времени. */
    public final void seekToTimestamp(long targetTimestampMs) {
        Channel channel = (Channel) CollectionsKt.getOrNull(channels, currentIndex);
        if (channel == null) return;
        long minuteMs = 60_000L;
        // Example: 10:15:42.500 is truncated to 10:15:00.000.
        long minuteStart = (targetTimestampMs / minuteMs) * minuteMs; // выравниваем к минуте
        EpgProgram schedule = activeSchedule;
        long endMs = schedule != null ? schedule.endTime : System.currentTimeMillis();
        // Minutes run from the aligned start to the end of the selected programme, or to now, plus
        // 2. Example: start 10:15 and end 11:00 give 45 + 2 = 47.
        long durationMin = (endMs - minuteStart) / minuteMs + 2;
        // A target past the end would give zero or a negative length, so at least 1 minute is
        // requested.
        if (durationMin < 1) durationMin = 1;
        // Formatting uses timeZone, so the URL time is written in that zone rather than the device
        // default.
        DateFormat urlFormat = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US);
        urlFormat.setTimeZone(this.timeZone);
        // Без выбранной передачи сохраняем секунды внутри минуты как смещение.
        long seekOffset = activeSchedule == null
                ? RangesKt.coerceIn((targetTimestampMs - minuteStart), 0L, (minuteMs - 1000L)) : 0L;
        // The anchor includes the offset, so getCurrentTimeMs reports the requested moment rather
        // than the minute boundary.
        retryStartTime = anchorTime = minuteStart + seekOffset;
        // URL: {base}/{duration}/{yyyy-MM-dd:HH-mm}/{stream}.ts
        startPlayback(tsBase + "/" + durationMin + "/"
                + urlFormat.format(new Date(minuteStart))
                + "/" + channel.id + ".ts", anchorTime, seekOffset);
    }

    /** Добавляет строку в журнал (не более 400 строк) и в файловый лог. */
    public final void appendLog(String msg) {
        String ts = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
        String line = ts + " " + msg;
        this.logLines.add(line);
        // Once the list passes 400 lines, the oldest line is dropped, keeping at most 400.
        if (this.logLines.size() > 400) this.logLines.remove(0);
        // The file log receives the same timestamped line as the in-memory list.
        FileLog.logToFile(ts + " " + msg);
    }
    /**
     * Redraws the rows of lvC, so the row of the channel at currentIndex is drawn as the current
     * one while the delayed start is still pending.
     */
    public final void refreshChannelList() {
        new PlayerTask(13, this).run();
    }

    /*
     * Drives a channel player screen. It builds an options menu from the current channel and the
     * player's track state, returns the channel browser to the active group and channel, and handles
     * pause and resume, shifting back in time for channels that support catch-up. Every method reads
     * the current channel as the entry at currentIndex in channels, and it works through the player
     * and views held in fields. Each of those fields is checked first, and a null one ends the method.
     * Delayed work is posted to the one main-thread Handler, and each scheduler removes its previous
     * task before posting, so at most one task of each kind is pending.
     */

    /**
     * Rebuilds the options menu from scratch on each call: an optional favorite toggle, a header
     * and one row per audio track, a subtitle section with an off row, then the three picture
     * modes, shown in place of the info panel. Row listeners capture the channel, group and track
     * index at build time, so the menu must be rebuilt after the tracks or the channel change.
     */
    public final void buildMenu() {
        // Resize mode 3 stretches the picture to fill the view.
        Integer stretchMode = 3;
        Channel channel = (Channel) CollectionsKt.getOrNull(channels, currentIndex);
        ArrayList items = new ArrayList<>();
        if (this.live && channel != null) {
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
        if (player == null) {
            // throw null makes sure the method ends here even if the helper returns.
            Intrinsics.throwUninitializedPropertyAccessException("p");
            throw null;
        }
        // Tracks are read once here, so the selected flags on the rows reflect this snapshot only.
        ImmutableList allGroups = player.getCurrentTracks().getGroups();
        ArrayList audioGroups = new ArrayList<>();
        int allGroupCount = allGroups.size();
        int groupScan = 0;
        while (groupScan < allGroupCount) {
            Object group = allGroups.get(groupScan);
            groupScan++;
            // Audio groups are picked here; the same scan runs again below for text groups
            // (subtitles), reading the tracks afresh.
            if (((Tracks.Group) group).getType() == C.TRACK_TYPE_AUDIO) {
                audioGroups.add(group);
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
            Tracks.Group group = (Tracks.Group) audioGroups.get(audioGroupIndex);
            audioGroupIndex++;
            int trackCount = group.length;
            for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                Format track = group.getTrackFormat(trackIndex);
                String label = track.label;
                String language = track.language;
                String path = track.id;
                // Only the last path segment is shown, so "a/b/en.aac" becomes "en.aac"; a path
                // without a slash is kept whole.
                if (path != null) {
                    int slash = StringsKt.lastIndexOf(path, '/', StringsKt.getLastIndex(path), false);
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
                String description = CollectionsKt.joinToString(presentParts, " · ", "", "", -1, "...", null);
                boolean trackSelected = group.isTrackSelected(trackIndex);
                // audioNumber runs across all audio groups, so numbering continues instead of
                // restarting in each group, and the listener receives the same one-based number
                // that the row shows.
                audioNumber++;
                String text = audioNumber + ": " + description;
                TrackClickListener trackListener = new TrackClickListener(this, group, trackIndex, channel, track, audioNumber, description, 0);
                items.add(new MenuItem(text, 0, colorAccent, trackSelected, trackListener, 8));
            }
        }
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("p");
            throw null;
        }
        ImmutableList freshGroups = player.getCurrentTracks().getGroups();
        ArrayList subtitleGroups = new ArrayList<>();
        int freshGroupCount = freshGroups.size();
        int freshScan = 0;
        while (freshScan < freshGroupCount) {
            Object group = freshGroups.get(freshScan);
            freshScan++;
            if (((Tracks.Group) group).getType() == C.TRACK_TYPE_TEXT) {
                subtitleGroups.add(group);
            }
        }
        if (!subtitleGroups.isEmpty()) {
            String subsHeader = getStringOrDefault("subs", "Субтитри");
            items.add(new MenuItem(subsHeader, R.drawable.nr_subs, colorError, false, null, 48));
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("p");
                throw null;
            }
            // subtitles count as off when the text type is disabled or no subtitle track is selected
            boolean subtitlesOff = true;
            if (!player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT) && !subtitleGroups.isEmpty()) {
                int subtitleGroupCount = subtitleGroups.size();
                // The scan stops at the first selected track found in any group.
                for (int groupIndex = 0; groupIndex < subtitleGroupCount && subtitlesOff; groupIndex++) {
                    Tracks.Group group = (Tracks.Group) subtitleGroups.get(groupIndex);
                    // Groups with no tracks are skipped before their indices are walked.
                    IntRange indices = RangesKt.until(0, group.length);
                    if (indices.isEmpty()) {
                        continue;
                    }
                    IntProgressionIterator indexIterator = (IntProgressionIterator) indices.iterator();
                    while (indexIterator.hasNext()) {
                        if (group.isTrackSelected(indexIterator.nextInt())) {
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
                Tracks.Group group = (Tracks.Group) subtitleGroups.get(groupIndex);
                int trackCount = group.length;
                for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                    Format track = group.getTrackFormat(trackIndex);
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
                    String text = CollectionsKt.joinToString(presentParts, " · ", "", "", -1, "...", null);
                    if (text.length() == 0) {
                        text = String.valueOf(nextNumber);
                    }
                    // When subtitles count as off, no track row is marked selected even if the
                    // player still flags one, so only the off row appears checked.
                    boolean trackSelected = !subtitlesOff && group.isTrackSelected(trackIndex);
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
        Pair[] modes = new Pair[3];
        Integer fitMode = 0;
        String fitLabel = getStringOrDefault("fit", "Цял кадър");
        modes[0] = new Pair(fitMode, fitLabel);
        Integer zoomMode = 4;
        String zoomLabel = getStringOrDefault("zoom", "Запълни екрана");
        modes[1] = new Pair(zoomMode, zoomLabel);
        String stretchLabel = getStringOrDefault("stretch", "Разтегни");
        modes[2] = new Pair(stretchMode, stretchLabel);
        List modeList = ArraysKt.asList(modes);
        Iterator modeIterator = modeList.iterator();
        while (modeIterator.hasNext()) {
            Pair mode = (Pair) modeIterator.next();
            int resizeMode = ((Number) mode.getFirst()).intValue();
            String modeLabel = (String) mode.getSecond();
            PlayerView surfaceView = this.pv;
            if (surfaceView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pv");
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
        ListView menu = this.menu;
        if (menu == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menu");
            throw null;
        }
        menu.setAdapter(new MenuAdapter(items, this));
        View info = this.info;
        if (info == null) {
            Intrinsics.throwUninitializedPropertyAccessException("info");
            throw null;
        }
        // After this call the menu shows and the info panel doesn't.
        info.setVisibility(View.GONE);
        View menuView = this.menu;
        if (menuView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menu");
            throw null;
        }
        menuView.setVisibility(View.VISIBLE);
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
        View focusView = this.menu;
        if (focusView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menu");
            throw null;
        }
        focusView.requestFocus();
        ListView selectionView = this.menu;
        if (selectionView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menu");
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
        return (alpha << 24) | (accentColor() & 16777215);
    }

    /**
     * Reopens the channel browser: hides the info and EPG views, reapplies the current group
     * filter, selects that group, scrolls the channel list to the playing channel, then loads its
     * EPG and restarts the 20-second auto-hide timer.
     */
    public final void resetChannelView() {
        if (!live) {
            return;
        }
        View info = this.info;
        if (info == null) {
            Intrinsics.throwUninitializedPropertyAccessException("info");
            throw null;
        }
        info.setVisibility(View.GONE);
        setGroup(groupFilter);
        int channelPosition = 0;
        epgListShown = false;
        View epgView = lvN;
        if (epgView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvN");
            throw null;
        }
        epgView.setVisibility(View.GONE);
        ListView groupsView = lvG;
        if (groupsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvG");
            throw null;
        }
        setGroupVisibility(groupsView, View.GONE);
        updateEpgColumn();
        View panelView = panel;
        if (panelView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("panel");
            throw null;
        }
        panelView.setVisibility(View.VISIBLE);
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
            if (Intrinsics.areEqual(((Pair) next).getFirst(), groupFilter)) {
                break;
            }
            groupPosition++;
        }
        if (groupPosition < 0) {
            groupPosition = 0;
        }
        if (lvG == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvG");
            throw null;
        }
        lvG.setSelection(groupPosition);
        ArrayList shownChannels = groupChannels;
        int shownCount = shownChannels.size();
        int channelMatch = -1;
        int position = 0;
        int shownIndex = 0;
        // Matches the playing channel by id within groupChannels, which can order channels
        // differently from channels; with no match, the list scrolls to the top.
        while (shownIndex < shownCount) {
            Channel candidate = (Channel) shownChannels.get(shownIndex);
            shownIndex++;
            Channel current = (Channel) CollectionsKt.getOrNull(channels, currentIndex);
            if (current != null && candidate.id == current.id) {
                channelMatch = position;
                break;
            }
            position++;
        }
        if (channelMatch >= 0) {
            channelPosition = channelMatch;
        }
        ListView channelsView = lvC;
        if (channelsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvC");
            throw null;
        }
        focusList(channelsView, channelPosition);
        Channel channel = (Channel) CollectionsKt.getOrNull(channels, currentIndex);
        if (channel != null) {
            loadEpg(channel.id, new ChannelEpgCallback(1, channel, this));
        }
        // The auto-hide timer restarts only after the panel has been filled.
        schedulePanelHide();
    }

    /**
     * Cancel-and-repost keeps a single pending overlay task, so calling again 3 s into a 5 s delay
     * moves the deadline to 5 s after the new call.
     */
    public final void scheduleOverlayHide(long delayMs) {
        PlayerTask previous = infoHideTask;
        Handler handler = mainHandler;
        if (previous != null) {
            handler.removeCallbacks(previous);
        }
        infoHideTask = new PlayerTask(8, this);
        handler.postDelayed(infoHideTask, delayMs);
    }

    /**
     * Moves playback of the current channel to timestamp, a wall-clock time in milliseconds. With
     * no active schedule and timestamp less than windowMs in the past, the request counts as live:
     * a playing stream with no anchor is left alone, and otherwise the channel restarts live
     * through openChannel.
     */
    public final void timeShiftChannel(long timestamp, long windowMs) {
        Channel channel = (Channel) CollectionsKt.getOrNull(channels, currentIndex);
        if (channel == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (activeSchedule == null && (now - timestamp) < windowMs) {
            if (anchorTime <= 0L) {
                ExoPlayer player = this.player;
                if (player == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("p");
                    throw null;
                }
                if (player.isPlaying()) {
                    return;
                }
            }
            openChannel(currentIndex);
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
    public final void schedulePanelHide() {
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
    public final void toggleLivePause() {
        Channel channel = (Channel) CollectionsKt.getOrNull(channels, currentIndex);
        ExoPlayer player = this.player;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("p");
            throw null;
        }
        if (player.isPlaying()) {
            // remember when live playback was paused so resuming can shift back in time
            if (anchorTime == 0L && activeSchedule == null && hasArchive(channel)) {
                lastPosition = System.currentTimeMillis();
            }
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("p");
                throw null;
            }
            player.setPlayWhenReady(false);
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
                if (player == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("p");
                    throw null;
                }
                player.setPlayWhenReady(true);
            }
            showInfo();
        }
    }

    /*
     * Runs full-screen playback of live channels and of non-live video, and turns remote keys and
     * touches into actions on a stack of overlays: the question box (exitBox), the panel of
     * navigation, group, channel, EPG, day and detail lists, the menu, the video button bar and the
     * info layout. dispatchKeyEvent checks these overlays in a fixed priority order: question box,
     * held-center detection, back, menu, panel, non-live controls, then plain live view. Whichever
     * visible overlay comes first takes the key. dispatchTouchEvent sends touches to a lazily built
     * GestureDetector and keeps them away from the views while no overlay shows. showQuestion fills
     * the box whose answers dispatchKeyEvent reports to the stored listener, and finish hands the last
     * channel id, group filter, action and log lines back to the caller.
     */

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Any key-down hides the hint, and processing then continues, so the same key still does
        // its normal job.
        if (gestureActive && event.getAction() == KeyEvent.ACTION_DOWN) {
            gestureActive = false;
            if (tRow != null) {
                tRow.setVisibility(View.GONE);
            }
        }
        // On every key-up in live mode, PlayerTask 5 is posted to run later on the main looper,
        // after this dispatch has returned.
        if (live && event.getAction() == KeyEvent.ACTION_UP && lvC != null) {
            mainHandler.post(new PlayerTask(5, this));
        }
        if (exitBox.getVisibility() == View.VISIBLE && keyCode != KeyEvent.KEYCODE_BACK) {
            // the question box takes every key but back
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                // Enter, gamepad A and numpad enter skip the switch and confirm straight away.
                // Center reaches the same confirm through the break.
                if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_BUTTON_A
                        && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Adding the size before subtracting keeps the value non-negative. For
                            // example, with 3 options and focus 0, (3 + 0 - 1) % 3 = 2, which
                            // wraps to the last option.
                            questionSelection = (questionOptions.size() + questionSelection - 1) % questionOptions.size();
                            buildOptionRow();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Wraps forward: with 3 options and focus 2, (2 + 1) % 3 = 0.
                            questionSelection = (questionSelection + 1) % questionOptions.size();
                            buildOptionRow();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            break;
                        default:
                            // Every other key is swallowed while the box is open.
                            return true;
                    }
                }
                answerListener.invoke(questionSelection);
                return true;
            }
            // Key-ups and repeats are consumed as well, so nothing behind the box reacts.
            return true;
        }

        if (live && panel.getVisibility() != View.VISIBLE && menu.getVisibility() != View.VISIBLE
                && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            // a short press opens the panel, a held press opens the menu
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // The first down only records the time. Whether the press was short is decided on
                // key-up.
                if (event.getRepeatCount() == 0) {
                    keyDownTime = System.currentTimeMillis();
                    return true;
                }
                // The fourth down event (repeat count 3) counts as a hold. Clearing keyDownTime
                // stops the following key-up from also opening the panel. Other repeats are just
                // consumed.
                if (event.getRepeatCount() == 3) {
                    keyDownTime = 0L;
                    buildMenu();
                    return true;
                }
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyDownTime > 0L) {
                    keyDownTime = 0L;
                    resetChannelView();
                }
                return true;
            }
        }

        // Back acts only on its first down; its up and its repeats are consumed without action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                handleBack();
            }
            return true;
        }
        // Everything after this point acts on key-down only. Key-ups go to the default dispatch.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }

        // While the menu shows, left and menu close it. Other keys go to normal list navigation.
        if (menu.getVisibility() == View.VISIBLE) {
            if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_DPAD_LEFT
                    && keyCode != KeyEvent.KEYCODE_MENU) {
                return super.dispatchKeyEvent(event);
            }
            hideMenu();
            return true;
        }

        if (panel.getVisibility() == View.VISIBLE) {
            // schedulePanelHide runs on every key-down while the panel shows.
            schedulePanelHide();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hidePanel();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                hidePanel();
                buildMenu();
                return true;
            }
            // Left moves one column back. Detail goes to days, or to the EPG when there are no
            // days. Days go to the EPG. The EPG hides itself and returns to channels. Channels go
            // to groups, groups go to navigation, and anything else calls panelBack.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (det.hasFocus()) {
                    if (!epgDays.isEmpty()) {
                        // selectedDay is boxed to a Long for indexOf. When no entry equals it,
                        // focus falls back to the first day.
                        int index = epgDays.indexOf(selectedDay);
                        focusList(lvD, index >= 0 ? index : 0);
                        return true;
                    }
                    int position = lvE.getSelectedItemPosition();
                    focusList(lvE, position >= 0 ? position : 0);
                    return true;
                }
                if (lvD.hasFocus()) {
                    int position = lvE.getSelectedItemPosition();
                    focusList(lvE, position >= 0 ? position : 0);
                    return true;
                }
                if (lvE.hasFocus()) {
                    hideEpgList();
                    return true;
                }
                if (lvC.hasFocus()) {
                    showGroupList();
                    return true;
                }
                if (lvG.hasFocus()) {
                    showModeList();
                    return true;
                }
                panelBack();
                return true;
            }
            if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                // A digit while the channel list has focus closes the panel and starts number
                // entry, the same as in plain live view.
                if (lvC.hasFocus() && keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    hidePanel();
                    appendDigit(keyCode - KeyEvent.KEYCODE_0);
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
            // Right moves one column forward: navigation to groups, groups to channels, EPG to
            // days, days to detail, channels to the EPG.
            if (lvN.hasFocus()) {
                showGroupList();
                return true;
            }
            if (lvG.hasFocus()) {
                openGroupChannels();
            } else if (lvE.hasFocus()) {
                if (!epgDays.isEmpty()) {
                    int index = epgDays.indexOf(selectedDay);
                    focusList(lvD, index >= 0 ? index : 0);
                    return true;
                }
            } else if (lvD.hasFocus()) {
                if (det.getVisibility() == View.VISIBLE) {
                    det.requestFocus();
                    return true;
                }
            } else if (lvC.hasFocus()) {
                showEpgList();
            }
            // Right is consumed even when no column change applies.
            return true;
        }

        if (!live) {
            // Checked before handling the key so that showControls can keep the focus inside the
            // bar when a button already holds it.
            boolean buttonFocused = false;
            if (vbar.getVisibility() == View.VISIBLE && !vodButtons.isEmpty()) {
                for (int j = 0; j < vodButtons.size(); j++) {
                    if (((TextView) vodButtons.get(j)).hasFocus()) {
                        buttonFocused = true;
                        break;
                    }
                }
            }
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                hideControls();
                buildMenu();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                togglePlayPause();
                showControls(buttonFocused);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                // retryInterval gets the repeat count, so the step is chosen from how long the key has
                // been held. Rewind passes it negated.
                seekBy(-retryInterval(event.getRepeatCount()));
                showControls(buttonFocused);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                seekBy(retryInterval(event.getRepeatCount()));
                showControls(buttonFocused);
                return true;
            }
            // With a bar button focused, up and down hide the controls, and other keys move focus
            // along the row.
            if (buttonFocused) {
                if (keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                    showControls(true);
                    // keep focus inside the button row at its ends
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && ((TextView) CollectionsKt.first(vodButtons)).hasFocus()
                            || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && ((TextView) CollectionsKt.last(vodButtons)).hasFocus()) {
                        return true;
                    }
                    return super.dispatchKeyEvent(event);
                }
                hideControls();
                return true;
            }
            // No button focused: up and down only reveal the bar, left and right seek, and center
            // toggles playback.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    showControls(true);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    seekBy(-retryInterval(event.getRepeatCount()));
                    showControls(false);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    seekBy(retryInterval(event.getRepeatCount()));
                    showControls(false);
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Toggles only on the first down, so holding center does not flip play and
                    // pause repeatedly.
                    if (event.getRepeatCount() == 0) {
                        togglePlayPause();
                        showControls(false);
                    }
                    return true;
                default:
                    return super.dispatchKeyEvent(event);
            }
        }

        // Plain live view with no overlay showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (info.getVisibility() == View.VISIBLE) {
                info.setVisibility(View.GONE);
                return true;
            }
            finish();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            buildMenu();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (event.getRepeatCount() == 0) {
                toggleLivePause();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            resetChannelView();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Seeking back needs either catchup on the current channel or an active schedule.
            // Otherwise the key just shows info.
            if (!hasArchive((Channel) CollectionsKt.getOrNull(channels, currentIndex)) && activeSchedule == null) {
                showInfo();
                return true;
            }
            setDiff(-1, event.getRepeatCount());
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Seeking forward also needs playback to be behind live, meaning anchorTime or
            // archiveStart is positive. Without that there is nothing ahead to seek into.
            if ((anchorTime > 0L || archiveStart > 0L)
                    && (hasArchive((Channel) CollectionsKt.getOrNull(channels, currentIndex)) || activeSchedule != null)) {
                setDiff(1, event.getRepeatCount());
                return true;
            }
            showInfo();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
            // Up, page up and channel up pass -1 to advanceTrack; the down keys pass +1.
            advanceTrack(-1);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
            advanceTrack(1);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_INFO) {
            showInfo();
            return true;
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // The keycode offset gives the digit. For example, KEYCODE_7 - KEYCODE_0 = 7.
            appendDigit(keyCode - KeyEvent.KEYCODE_0);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Set on every touch of any kind.
        touchUsed = true;
        if (panel.getVisibility() == View.VISIBLE) {
            schedulePanelHide();
        }
        // Whether the touch lands inside the panel is decided once on down and kept for the rest
        // of the gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            boolean inPanel;
            if (panel.getVisibility() == View.VISIBLE) {
                // rightmost edge of the visible panel columns
                float x = event.getX();
                // Only visible columns count. For example, with visible columns whose right edges
                // are 300 and 700 and a hidden one at 900, a touch at x = 750 counts as outside.
                int maxRight = 0;
                int childCount = panel.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View child = panel.getChildAt(j);
                    if (child.getVisibility() == View.VISIBLE) {
                        maxRight = Math.max(maxRight, child.getRight());
                    }
                }
                inPanel = x <= maxRight;
            } else {
                inPanel = false;
            }
            touchInPanel = inPanel;
        }
        // In plain live view, touches inside the info layout go to normal dispatch so its views
        // can react. A down there also restarts its 7000 ms hide delay.
        if (live && panel.getVisibility() != View.VISIBLE && menu.getVisibility() != View.VISIBLE
                && exitBox.getVisibility() != View.VISIBLE) {
            View info = this.info;
            if (info.getVisibility() == View.VISIBLE && info.getWidth() != 0) {
                int[] location = new int[2];
                info.getLocationOnScreen(location);
                // Raw screen coordinates are compared with getLocationOnScreen. Left and top edges
                // are inclusive; right and bottom are exclusive.
                if (event.getRawX() >= location[0] && event.getRawX() < info.getWidth() + location[0]
                        && event.getRawY() >= location[1] && event.getRawY() < info.getHeight() + location[1]) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        scheduleOverlayHide(7000L);
                    }
                    return super.dispatchTouchEvent(event);
                }
            }
        }
        // The detector sees every event that reaches this point, whether or not the views later
        // handle it.
        boolean handled = ((GestureDetector) gestureDetector.getValue()).onTouchEvent(event);
        // With no overlay showing in live mode, the event is consumed and never reaches the views,
        // so only gestures act.
        if (panel.getVisibility() != View.VISIBLE && menu.getVisibility() != View.VISIBLE
                && exitBox.getVisibility() != View.VISIBLE && live) {
            return true;
        }
        return super.dispatchTouchEvent(event) || handled;
    }

    /**
     * Cancels the pending autoHideTask and hides info before showing the box, so the two never
     * overlap. From then on, dispatchKeyEvent routes keys to the options and calls
     * listener.invoke with the focused index.
     */
    public final void showQuestion(String question, List options, int selected, Function1 listener) {
        PlayerTask task = autoHideTask;
        if (task != null) {
            mainHandler.removeCallbacks(task);
        }
        info.setVisibility(View.GONE);
        questionText.setText(question);
        questionOptions = options;
        answerListener = listener;
        questionSelection = selected;
        buildOptionRow();
        exitBox.setVisibility(View.VISIBLE);
    }

    /**
     * Shrinks sizes by 0.8 on TV, e.g. 100 becomes 80, and leaves them unchanged elsewhere.
     */
    public final float scaleForTv(float px) {
        return isTv() ? px * 0.8F : px;
    }

    /**
     * A null or non-radio channel hides both radio views. A radio channel shows them, resets the
     * song state, restarts the poller and loads that channel's EPG.
     */
    public final void showRadio(Channel channel) {
        if (channel != null) {
            String logoUrl = channel.logoUrl;
            if (channel.isRadio) {
                radioLayout.setVisibility(View.VISIBLE);
                radioBackground.setVisibility(View.VISIBLE);
                // The logo is reloaded only when the view's tag differs from the new URL, which
                // avoids flicker when the same station is shown again.
                boolean sameLogo = Objects.equals(radioLogo.getTag(), logoUrl);
                Handler handler = mainHandler;
                if (!sameLogo) {
                    radioLogo.setImageDrawable(null);
                    loadImage(radioLogo, logoUrl, true);
                    // TaskRunnable 24 runs immediately for an empty URL, or after 2500 ms
                    // otherwise.
                    handler.postDelayed(new TaskRunnable(24, this, logoUrl), logoUrl.length() == 0 ? 0L : 2500L);
                }
                radioName.setText(channel.name);
                radioNow.setText("");
                songTime = 0L;
                songShown = false;
                updateSong("");
                PlaybackControls poller = radioPoller;
                if (poller != null) {
                    // Removing the previous poller first leaves at most one poller pending. The
                    // new one runs after 3000 ms and gets the current switchCount.
                    handler.removeCallbacks(poller);
                }
                int count = switchCount;
                handler.postDelayed(radioPoller = new PlaybackControls(count, channel, this), 3000L);
                int id = channel.id;
                loadEpg(id, new ChannelCallback(this, id, 0));
                return;
            }
        }
        radioLayout.setVisibility(View.GONE);
        radioBackground.setVisibility(View.GONE);
    }

    @Override
    public final void finish() {
        // lastId is 0 when currentIndex points at no channel.
        Intent intent = new Intent();
        Channel channel = (Channel) CollectionsKt.getOrNull(channels, currentIndex);
        setResult(RESULT_OK,
                intent.putExtra("lastId", channel != null ? channel.id : 0).putExtra("group", groupFilter).putExtra("action", action)
                .putStringArrayListExtra("log", logLines));
        super.finish();
    }
    /**
     * True on a television: the UI mode type is television or the device has the leanback feature.
     */
    public final boolean isTv() {
        Object systemService = getSystemService("uimode");
        return ((UiModeManager) systemService).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION
                || getPackageManager().hasSystemFeature("android.software.leanback");
    }

    /**
     * Left with no column further left to go to (the navigation list, or no list focused) closes
     * the panel.
     */
    public final void panelBack() {
        hidePanel();
    }

    /*
     * Builds and updates the player's on-screen overlays in code: a bottom info panel, a separate
     * bottom video bar and a top-right watermark, all added to a root FrameLayout passed in by the
     * caller. buildInfoPanel creates every view, stores them in public fields, and leaves them hidden;
     * the rest of the activity fills and shows them later. updateRecordingBadge reads those fields, so
     * it does nothing useful until buildInfoPanel has run. getBadgeDrawable builds the radio and TV
     * badge icons once each and then hands out copies from a small cache. All views are touched from
     * the main looper, which is also the looper behind handler.
     */

    // ── Drawable factory ─────────────────────────────────────────────────────
    /** Кэширует бейджи радио и ТВ через ConstantState. */
    public final Drawable getBadgeDrawable(boolean isRadio) {
        Boolean cacheKey = isRadio;
        // On a hit, a fresh drawable is made from the cached state and mutated, so later tint or
        // bounds changes on the returned copy stay off the shared state.
        Drawable.ConstantState cached = badgeCache.get(cacheKey);
        if (cached != null) return cached.newDrawable(getResources()).mutate();

        // The resource must be a layer list with at least two layers; otherwise the cast below or
        // getDrawable(1) throws.
        Drawable drawable = getDrawable(isRadio ? R.drawable.nr_badge_radio : R.drawable.nr_badge_tv);
        LayerDrawable layers = (LayerDrawable) drawable.mutate();

        // Обводка
        android.graphics.drawable.Drawable background = layers.getDrawable(0);
        // The stroke is added only when the first layer is a GradientDrawable; other layer types
        // are left without an outline.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setStroke(dp(1), withAlpha(0x33));
        }

        // Второй слой красим акцентным цветом
        layers.getDrawable(1).mutate().setTint(accentColor());

        // The state is cached only after the stroke and tint are applied, so copies made on later
        // calls already carry both.
        badgeCache.put(cacheKey, layers.getConstantState());
        return layers;
    }

    // ── Recording watermark ───────────────────────────────────────────────────

    public final void updateRecordingBadge() {
        // The watermark is created in buildInfoPanel, so calls made before that return here
        // without touching infoBar either.
        if (topWatermark == null) return;
        // Recording needs a channel that is not radio plus either an active program or a positive
        // anchorTime; a null lookup result counts as not recording.
        Channel channel = (Channel) CollectionsKt.getOrNull(channels, currentIndex);
        boolean isRec = channel != null && !channel.isRadio
                && (activeSchedule != null || anchorTime > 0);

        // Кастомный ProgressBar — мгновенно перекрашиваем
        if (infoBar != null)
            infoBar.setProgressTintList(ColorStateList.valueOf(
                isRec ? secondaryColor : accentColor()));

        // The infoBar tint above is set before this exit, so the bar returns to the accent colour
        // as soon as recording ends.
        if (!isRec) { topWatermark.setVisibility(View.GONE); return; }

        // Whole minutes between now and getCurrentTimeMs(); integer division drops leftover
        // seconds, so 125,000 ms gives 2.
        long elapsed = (System.currentTimeMillis() - getCurrentTimeMs()) / 60000;
        // A reference time in the future would give a negative count; clamping keeps the label at
        // −0:00.
        if (elapsed < 0) elapsed = 0;

        SpannableStringBuilder sb = new SpannableStringBuilder("● ");
        // Only index 0, the dot, gets the colour span; the space and the appended text keep the
        // view's own text colour.
        sb.setSpan(new ForegroundColorSpan(0x80FF8A1E), 0, 1, 0);
        // Minutes become hours:minutes, for example 125 minutes gives "−2:05"; the hours part is
        // not padded and can exceed two digits.
        sb.append(getStringOrDefault("recWm", "Запис"))
          .append("  ·  −" + elapsed/60 + ":" + String.format("%02d", elapsed % 60));
        topWatermark.setText(sb);
        topWatermark.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the info panel, the video bar and the watermark in that order and adds each to
     * rootLayout, so in the frame the watermark sits above the two bars. navItems must be
     * non-null before this call, because the radio check iterates it. Every view ends up hidden:
     * tRow, vbar and topWatermark start GONE, and info is set GONE at the end.
     */
    public final void buildInfoPanel(FrameLayout rootLayout) {
        // ── Info panel (bottom) ──────────────────────────────────────────────
        info = new LinearLayout(this);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setPadding(dp(20), dp(10), dp(20), dp(12));
        GradientDrawable infoBg = new GradientDrawable();
        // The background colour passes through themeColor, and the stroke uses withAlpha, the same
        // helper used for the badge outline.
        infoBg.setColor(themeColor(0xE6161A20));
        infoBg.setCornerRadius(dp(6));
        infoBg.setStroke(dp(1), withAlpha(0xC0));
        info.setBackground(infoBg);

        // Row 1: number + name + quality + resolution + audio
        LinearLayout channelRow = new LinearLayout(this);
        channelRow.setOrientation(LinearLayout.HORIZONTAL);
        channelRow.setGravity(Gravity.CENTER_VERTICAL);

        // Channel logo
        infoLogo = new ImageView(this);
        infoLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);

        infoNum = new TextView(this);
        infoNum.setTextColor(accentColor());
        infoNum.setTextSize(scaleFontSize(19));
        infoNum.setTypeface(Typeface.DEFAULT_BOLD);
        infoNum.setPadding(0, 0, dp(14), 0);

        infoName = new TextView(this);
        infoName.setTextColor(Color.WHITE);
        infoName.setTextSize(scaleFontSize(19));
        infoName.setMaxLines(1);
        infoName.setEllipsize(android.text.TextUtils.TruncateAt.END);

        infoMeta = new TextView(this);        // top right
        infoMeta.setTextColor(colorMuted);
        infoMeta.setTextSize(scaleFontSize(14));
        infoMeta.setGravity(Gravity.END);

        // Логотип — показываем в любом режиме, размер зависит от настройки
        {
            // A true result picks the smaller 42×26 dp logo box and false the larger 54×34 dp one;
            // in both cases the logo is added first in row 1.
            boolean showWm = isFeatureEnabled();
            LinearLayout.LayoutParams logoLp = showWm
                ? new LinearLayout.LayoutParams(dp(42), dp(26))
                : new LinearLayout.LayoutParams(dp(54), dp(34));
            logoLp.rightMargin = dp(14);
            channelRow.addView(infoLogo, logoLp);
        }

        // Quality badge
        infoQuality = new TextView(this);
        infoQuality.setTextSize(scaleFontSize(12));
        infoQuality.setTypeface(Typeface.DEFAULT_BOLD);
        infoQuality.setLetterSpacing(0.06f);
        infoQuality.setPadding(dp(8), dp(1), dp(8), dp(1));
        infoQuality.setVisibility(View.GONE);

        // Тег — кликабелен
        infoTag = new TextView(this);
        // The tag is the only clickable view in row 1; it starts GONE, so it takes clicks only
        // once shown.
        infoTag.setOnClickListener(new InfoClickListener(0, this));
        infoTag.setTextSize(scaleFontSize(12));
        infoTag.setTypeface(Typeface.DEFAULT_BOLD);
        infoTag.setLetterSpacing(0.06f);
        infoTag.setMaxLines(1);
        infoTag.setPadding(dp(8), dp(1), dp(8), dp(1));
        infoTag.setVisibility(View.GONE);

        channelRow.addView(infoNum);
        // Zero width with weight 1 lets the name take the leftover width and end with an ellipsis
        // instead of pushing the badges off the row.
        channelRow.addView(infoName, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        channelRow.addView(infoTag, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{ leftMargin = dp(12); rightMargin = dp(12); }});
        LinearLayout infoRight = new LinearLayout(this);
        infoRight.setOrientation(LinearLayout.HORIZONTAL);
        infoRight.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        // Resolution badge
        infoRes = new TextView(this);
        infoRes.setTextSize(scaleFontSize(12));
        infoRes.setLetterSpacing(0.03f);
        infoRes.setTextColor(colorMuted);
        infoRes.setPadding(dp(8), dp(1), dp(8), dp(1));
        infoRes.setVisibility(View.GONE);
        { GradientDrawable resBg = new GradientDrawable(); resBg.setColor(0x14FFFFFF); resBg.setStroke(dp(1), 0x40FFFFFF); resBg.setCornerRadius(dp(5)); infoRes.setBackground(resBg); }

        // Audio badges
        infoAudio = new LinearLayout(this);
        infoAudio.setOrientation(LinearLayout.HORIZONTAL);
        infoAudio.setGravity(Gravity.CENTER_VERTICAL);
        infoAudio.setVisibility(View.GONE);
        infoRight.addView(infoQuality, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{ rightMargin = dp(6); }});
        infoRight.addView(infoRes, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{ rightMargin = dp(6); }});
        infoRight.addView(infoAudio, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        infoRight.addView(infoMeta, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{ leftMargin = dp(8); }});
        // Weight 1 here shares the leftover width with infoName, and the END gravity set above
        // keeps the badges and meta text right-aligned inside their share.
        channelRow.addView(infoRight, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        // Row 2: now
        infoNow = new TextView(this);
        infoNow.setTextColor(Color.WHITE);
        infoNow.setTextSize(scaleFontSize(18));
        infoNow.setMaxLines(2);
        infoNow.setEllipsize(android.text.TextUtils.TruncateAt.END);
        infoNow.setPadding(0, dp(8), 0, dp(6));

        // Progress bar
        infoBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // Progress is measured in thousandths, so a value of 500 fills half the bar.
        infoBar.setMax(1000);
        infoBar.setProgressTintList(ColorStateList.valueOf(accentColor()));
        infoBar.setProgressBackgroundTintList(ColorStateList.valueOf(0xFF3A424C));

        // Row 3: next
        infoNext = new TextView(this);
        infoNext.setTextColor(colorMuted);
        infoNext.setTextSize(scaleFontSize(14));
        infoNext.setMaxLines(1);
        infoNext.setEllipsize(android.text.TextUtils.TruncateAt.END);
        infoNext.setPadding(0, dp(6), 0, 0);

        // ── Ряд кнопок управления ──
        tRow = new LinearLayout(this);
        tRow.setOrientation(LinearLayout.HORIZONTAL);
        tRow.setGravity(Gravity.CENTER_VERTICAL);
        // The control row is added to info but stays hidden until other code shows it.
        tRow.setVisibility(View.GONE);

        // Отдаёт параметры раскладки для каждой кнопки ряда
        ControlClickListener buttonParams = new ControlClickListener(7, this);

        // buttonParams.invoke() is called again for every button, and each result is cast to
        // ViewGroup.LayoutParams before use.
        tRow.addView(iconButton(R.drawable.nr_t_list, getStringOrDefault("navChs", "Канали"), new ControlClickListener(10, this)), (ViewGroup.LayoutParams) buttonParams.invoke());
        tRow.addView(iconButton(R.drawable.nr_folder, getStringOrDefault("categories", "Категории"), new ControlClickListener(11, this)), (ViewGroup.LayoutParams) buttonParams.invoke());
        tRadio = iconButton(R.drawable.nr_radio, getStringOrDefault("radio", "Радио"), new ControlClickListener(12, this));
        // Кнопка радио добавляется, только если есть элемент с типом "radio"
        boolean hasRadio = false;
        // The scan stops at the first entry whose type is exactly "radio"; an empty list leaves
        // hasRadio false.
        for (Object item : navItems) { if ("radio".equals(((Pair) item).getFirst())) { hasRadio = true; break; } }
        // tRadio is always created and kept in its field, but it is added to the row only when a
        // radio entry was found.
        if (hasRadio) tRow.addView(tRadio, (ViewGroup.LayoutParams) buttonParams.invoke());

        tRow.addView(iconButton(R.drawable.nr_t_tune, getStringOrDefault("audio", "Звук"), new ControlClickListener(13, this)), (ViewGroup.LayoutParams) buttonParams.invoke());
        tRow.addView(iconButton(R.drawable.nr_settings, getStringOrDefault("settings", "Настройки"), new ControlClickListener(14, this)), (ViewGroup.LayoutParams) buttonParams.invoke());
        
        // A zero-width view with weight 1 takes all spare width, which pushes every button added
        // after it to the right end of the row.
        View glue = new View(this); tRow.addView(glue, new LinearLayout.LayoutParams(0, 1, 1f));
        
        tRow.addView(iconButton(R.drawable.nr_t_up, "-", new ControlClickListener(15, this)), (ViewGroup.LayoutParams) buttonParams.invoke());
        tRow.addView(iconButton(R.drawable.nr_t_down, "+", new ControlClickListener(16, this)), (ViewGroup.LayoutParams) buttonParams.invoke());
        // A fixed 12 dp gap separates the "-" and "+" buttons from the playback buttons.
        tRow.addView(new View(this), new LinearLayout.LayoutParams(dp(12), 1));

        // The playback buttons are kept in fields so other code can change them later; tPlay
        // starts with the pause icon.
        tRew = iconButton(R.drawable.nr_t_rew, "<<", new ControlClickListener(17, this));
        tPlay = iconButton(R.drawable.nr_t_pause, "||", new ControlClickListener(18, this));
        tFwd = iconButton(R.drawable.nr_t_fwd, ">>", new ControlClickListener(8, this));
        tLive = iconButton(R.drawable.nr_t_live, getStringOrDefault("liveNow", "На живо"), new ControlClickListener(9, this));

        tRow.addView(tRew, (ViewGroup.LayoutParams) buttonParams.invoke());
        tRow.addView(tPlay, (ViewGroup.LayoutParams) buttonParams.invoke());
        tRow.addView(tFwd, (ViewGroup.LayoutParams) buttonParams.invoke());
        tRow.addView(tLive, (ViewGroup.LayoutParams) buttonParams.invoke());

        // tRow is added before channelRow, so the button row sits above the channel row, with an
        // 8 dp gap below it.
        info.addView(tRow, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{ bottomMargin = dp(8); }});

        info.addView(channelRow);
        info.addView(infoNow);
        info.addView(infoBar, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, dp(4)));
        info.addView(infoNext);
        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM);
        // The 28 dp bottom margin lifts the panel off the screen edge; vbar uses the same margins
        // below, so the two bars share one spot.
        infoParams.setMargins(dp(32), 0, dp(32), dp(28));
        rootLayout.addView(info, infoParams);

        // ── Video bar (bottom) ───────────────────────────────────────────────
        vbar = new LinearLayout(this);
        vbar.setOrientation(LinearLayout.VERTICAL);
        // vbar starts hidden, while info is still visible until the end of this method.
        vbar.setVisibility(View.GONE);
        vbar.setPadding(dp(20), dp(10), dp(20), dp(12));
        GradientDrawable vbarBg = new GradientDrawable();
        vbarBg.setColor(themeColor(0xE6161A20));
        vbarBg.setCornerRadius(dp(6));
        vbarBg.setStroke(dp(1), withAlpha(0xC0));
        vbar.setBackground(vbarBg);

        // Row 1: title
        vTitle = new TextView(this);
        vTitle.setTextColor(Color.WHITE);
        vTitle.setTextSize(scaleFontSize(18));
        vTitle.setTypeface(Typeface.DEFAULT_BOLD);
        vTitle.setMaxLines(1);
        vTitle.setEllipsize(android.text.TextUtils.TruncateAt.END);

        // Row 2: pos | seekbar | dur
        LinearLayout progressRow = new LinearLayout(this);
        progressRow.setOrientation(LinearLayout.HORIZONTAL);
        progressRow.setGravity(Gravity.CENTER_VERTICAL);

        vPos = new TextView(this);
        vPos.setTextColor(Color.WHITE);
        vPos.setTextSize(scaleFontSize(15));

        vDur = new TextView(this);
        vDur.setTextColor(colorMuted);
        vDur.setTextSize(scaleFontSize(15));

        vProg = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // Uses the same thousandths scale as infoBar; the secondary progress drawn in its own tint
        // is a second value on that scale.
        vProg.setMax(1000);
        vProg.setProgressTintList(ColorStateList.valueOf(accentColor()));
        vProg.setSecondaryProgressTintList(ColorStateList.valueOf(0x66FFFFFF));
        vProg.setProgressBackgroundTintList(ColorStateList.valueOf(0x33FFFFFF));

        progressRow.addView(vPos, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{
            rightMargin = dp(12);
        }});
        progressRow.addView(vProg, new LinearLayout.LayoutParams(0, dp(6), 1));
        progressRow.addView(vDur, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{
            leftMargin = dp(12);
        }});

        // Row 3: buttons
        LinearLayout buttonRow = new LinearLayout(this);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.CENTER_HORIZONTAL);
        // The four buttons are added through ControlBar, which is given buttonRow; buttonRow is then
        // attached to vbar below.
        ControlBar buttons = new ControlBar(buttonRow, this);
        buttons.add(makeButton("«  10 s", new ControlClickListener(19, this)));
        // The play/pause button is stored in vPlay as it is added, so its label can be changed
        // later.
        buttons.add(vPlay = makeButton("❚❚", new ControlClickListener(20, this)));
        buttons.add(makeButton("10 s  »", new ControlClickListener(21, this)));
        buttons.add(makeButton("⚙  ".concat(getStringOrDefault("settings", "Настройки")), new ControlClickListener(22, this)));

        vbar.addView(vTitle);
        vbar.addView(progressRow, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{
            topMargin = dp(10);
        }});
        vbar.addView(buttonRow, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{
            topMargin = dp(12);
        }});

        FrameLayout.LayoutParams vbarParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM);
        // Same bottom gravity and margins as the info panel, so vbar covers the same area when it
        // is shown.
        vbarParams.setMargins(dp(32), 0, dp(32), dp(28));
        rootLayout.addView(vbar, vbarParams);

        // top watermark
        topWatermark = new TextView(this);
        topWatermark.setTextColor(0x55FFFFFF);
        topWatermark.setTextSize(scaleFontSize(13));
        topWatermark.setTypeface(topWatermark.getTypeface(), android.graphics.Typeface.BOLD);
        topWatermark.setLetterSpacing(0.08f);
        topWatermark.setShadowLayer(dp(2), 0, dp(1), 0x55000000);
        // Hidden until updateRecordingBadge finds a recording and sets its text.
        topWatermark.setVisibility(View.GONE);
        FrameLayout.LayoutParams wmLp = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.TOP | Gravity.END);
        wmLp.setMargins(0, dp(22), dp(30), 0);
        rootLayout.addView(topWatermark, wmLp);

        // The task is posted to the main looper, so it runs only after this method returns, by
        // which time info is already GONE.
        mainHandler.post(new HideInfoTask(0, this));

        // Hiding the panel here means it starts invisible even before the posted task runs.
        info.setVisibility(View.GONE);
    }

    /*
     * Runs the full-screen player: a hidden side panel of navigation, group, channel and
     * programme-guide lists sits beside the video view, and this code handles buffering, seeking and
     * focus for playback. buildPanel builds the panel lists once and wires them to shared adapter and
     * listener classes, which tell the lists apart by an integer code and call back into this
     * activity. channelsForGroup builds channel lists from the channels, favorites and lockedGroups
     * fields. showEpgDetails renders guide entries with the help of relativeTimeLabel and isArchived,
     * and archive support needs a non-empty tsBase plus a positive archiveDays on the
     * channel. UI work goes through the shared main-thread handler, which also schedules the delayed
     * buffering spinner.
     */

    /**
     * Labels a programme relative to the current time. It gives the now text when the current time
     * lies in [start, end), otherwise an ago or in text with the gap from formatMinutes. For
     * example, a programme that started 90 minutes ago and has already ended has now - start =
     * 5,400,000 ms, which is below 86,400,000, so it gets the ago text.
     */
    public final String relativeTimeLabel(EpgProgram program) {
        long now = System.currentTimeMillis();
        long start = program.startTime;
        if (now < program.endTime && start <= now) {
            // The end bound is exclusive, so a programme moves to the ago branch at the exact
            // moment it ends.
            return getStringOrDefault("nowOn", "\u0441\u0435\u0433\u0430");
        }
        // only programmes within one day get a relative label
        if (start < now) {
            if (now - start < 86400000L) {
                // The %s placeholder in the translated text is replaced with the elapsed time.
                return StringsKt.replace(getStringOrDefault("ago", "\u043f\u0440\u0435\u0434\u0438 %s"), "%s", formatMinutes(this, now - start), false);
            }
        } else if (start - now < 86400000L) {
            return StringsKt.replace(getStringOrDefault("inT", "\u0441\u043b\u0435\u0434 %s"), "%s", formatMinutes(this, start - now), false);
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
        lvG = createListView();
        lvC = createListView();
        lvE = createListView();
        (lvN = createListView()).setAdapter(new PlayerListAdapter(0, this));
        lvN.setBackground(roundedBackground(themeColor(-233431774)));
        lvN.setPadding(dp(3), dp(8), dp(3), dp(8));
        lvN.setClipToPadding(true);
        lvN.setOnItemClickListener(new PlayerItemClickListener(0, this));
        lvG.setAdapter(new PlayerListAdapter(1, this));
        lvC.setAdapter(new PlayerListAdapter(2, this));
        lvE.setAdapter(new PlayerListAdapter(3, this));
        (lvD = createListView()).setAdapter(new PlayerListAdapter(4, this));
        lvD.setPadding(dp(3), dp(10), dp(3), dp(10));
        lvD.setClipToPadding(true);
        lvD.setOnItemSelectedListener(new SelectionListener(this, 3));
        lvD.setOnItemClickListener(new PlayerItemClickListener(3, this));
        TextView head = new TextView(this);
        head.setTextColor(Color.WHITE);
        head.setTextSize(scaleForTv(12.5F));
        head.setPadding(dp(16), dp(14), dp(16), dp(14));
        head.setLineSpacing(0.0F, 1.1F);
        // This header view is the only child of det, so showEpgDetails writes guide
        // details into it and then resets the scroll.
        epgHead = head;
        lvE.setPadding(dp(3), dp(10), dp(3), dp(10));
        lvE.setClipToPadding(true);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.HORIZONTAL);
        epgColumn = column;
        column.addView(lvE, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
        // thin divider between the programme list and the day list
        View divider = new View(this);
        divider.setBackgroundColor(587202559);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(dp(1), ViewGroup.LayoutParams.MATCH_PARENT);
        dividerParams.topMargin = dp(12);
        dividerParams.bottomMargin = dp(12);
        epgColumn.addView(divider, dividerParams);
        // The day list has a fixed width of 64dp, while the programme list takes the rest of the
        // column by weight.
        epgColumn.addView(lvD, new LinearLayout.LayoutParams(dp(64), ViewGroup.LayoutParams.MATCH_PARENT));
        ScrollView scroll = new ScrollView(this);
        scroll.setBackground(roundedBackground(themeColor(-1289870552)));
        // Focusable so the detail area can take focus and be scrolled by keys; FocusStyleListener
        // reacts when its focus changes.
        scroll.setFocusable(true);
        scroll.setVerticalScrollBarEnabled(true);
        scroll.setClipToPadding(true);
        scroll.setPadding(0, dp(2), 0, dp(2));
        scroll.setOnFocusChangeListener(new FocusStyleListener(this));
        det = scroll;
        scroll.addView(epgHead, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lvG.setPadding(dp(4), dp(2), dp(4), dp(10));
        lvG.setClipToPadding(true);
        lvC.setPadding(dp(4), dp(2), dp(4), dp(10));
        lvC.setClipToPadding(true);
        // Each hint bar pairs two translated labels with two actions; the second action on the
        // guide bar is a ColorSupplier rather than a ControlClickListener.
        groupHint = buildChoiceRow(getStringOrDefault("settings", "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438"),
                getStringOrDefault("navChs", "\u041a\u0430\u043d\u0430\u043b\u0438"), new ControlClickListener(2, this), new ControlClickListener(3, this));
        channelHint = buildChoiceRow(getStringOrDefault("navCats", "\u041a\u0430\u0442\u0435\u0433\u043e\u0440\u0438\u0438"),
                getStringOrDefault("navEpg", "EPG / \u0410\u0440\u0445\u0438\u0432"), new ControlClickListener(4, this), new ControlClickListener(5, this));
        epgHint = buildChoiceRow(getStringOrDefault("navChs", "\u041a\u0430\u043d\u0430\u043b\u0438"), getStringOrDefault("navInfo", "\u0418\u043d\u0444\u043e"),
                new ControlClickListener(6, this), new ColorSupplier(8));
        LinearLayout.LayoutParams navParams = new LinearLayout.LayoutParams(dp(navWidthDp), ViewGroup.LayoutParams.MATCH_PARENT);
        navParams.rightMargin = dp(3);
        panel.addView(lvN, navParams);
        // The three columns get the fractions 0.2, 0.32 and 0.38, passed to widthParams with the
        // screen width. Each column is wrapped with its hint bar and a themed background.
        panel.addView(wrapColumn(groupHint, lvG, themeColor(-233300442)), widthParams(screenWidth, this, 0.2));
        panel.addView(wrapColumn(channelHint, lvC, themeColor(-233168602)), widthParams(screenWidth, this, 0.32));
        panel.addView(wrapColumn(epgHint, epgColumn, themeColor(-233037788)), widthParams(screenWidth, this, 0.38));
        panel.addView(det, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        // Starts gone; restoreFocus checks this visibility to choose between the panel lists and
        // the player view.
        panel.setVisibility(View.GONE);
        // The selection codes are 0 groups, 1 channels, 2 programmes and 3 days. The click codes
        // are 0 nav, 1 programmes, 2 channels, 3 days and 4 groups, so the two numbering schemes
        // do not line up.
        lvG.setOnItemSelectedListener(new SelectionListener(this, 0));
        lvG.setOnKeyListener(new ListKeyListener(lvG));
        lvC.setOnKeyListener(new ListKeyListener(lvC));
        lvC.setOnItemSelectedListener(new SelectionListener(this, 1));
        lvE.setOnItemSelectedListener(new SelectionListener(this, 2));
        lvG.setOnItemClickListener(new PlayerItemClickListener(4, this));
        lvE.setOnItemClickListener(new PlayerItemClickListener(1, this));
        lvC.setOnItemClickListener(new PlayerItemClickListener(2, this));
    }

    /**
     * Row text is held to one line and cut with an ellipsis at the end, so long names keep the row
     * height fixed.
     */
    public final TextView createRowText(float size) {
        TextView view = new TextView(this);
        view.setTextColor(Color.WHITE);
        view.setTextSize(scaleForTv(size));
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
            if (archiveDays > 0 && tsBase.length() != 0 && program.arc) {
                // values above 31 are taken as hours
                int days = archiveDays > 31 ? archiveDays / 24 : archiveDays;
                if (program.startTime > System.currentTimeMillis() - days * 86400000L) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores a key/value choice for the channel in trackChoices and makes the channel's inner map
     * on first use, so later keys add to it. A repeated key overwrites its earlier value. Nothing
     * is stored or sent when the channel is null or live is false.
     */
    public final void saveTrackChoice(Channel channel, String key, String value) {
        if (channel != null) {
            int id = channel.id;
            if (live) {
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
                MethodChannel tracker = MainActivity.tracker;
                if (tracker != null) {
                    Pair[] fields = new Pair[3];
                    fields[0] = new Pair("id", Integer.valueOf(id));
                    fields[1] = new Pair("k", key);
                    fields[2] = new Pair("v", value);
                    tracker.invokeMethod("trk", MapsKt.mapOf(fields), null);
                }
            }
        }
    }

    /**
     * Checks the channel only: unlike isArchived, it looks at no programme and no time window.
     */
    public final boolean hasArchive(Channel channel) {
        return channel != null && channel.archiveDays > 0 && tsBase.length() > 0;
    }

    /**
     * Moves playback by offset milliseconds, where a negative offset rewinds, and never goes below
     * zero. For example, with a duration of 60,000 and position 58,000, an offset of 10,000 gives
     * 68,000, which is cut to 59,000. From position 3,000, an offset of -10,000 gives -7,000,
     * which is sent as 0. updateUi then brings the shown position in line with the seek.
     */
    public final void seekBy(long offset) {
        long duration = player.getDuration();
        long target = player.getCurrentPosition() + offset;
        // with a known duration, stop one second before the end
        if (duration > 0L && duration != C.TIME_UNSET) {
            long limit = duration - 1000L;
            if (target > limit) {
                target = limit;
            }
        }
        player.seekTo(Math.max(0L, target));
        updateUi();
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
     * Fills epgHead with styled lines in this order: the channel name in the accent colour,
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
                    ? getStringOrDefault("noEpg", "\u041d\u044f\u043c\u0430 \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u0430") : empty,
                    1.0F, Color.WHITE, false);
            epgHead.setText(builder);
            return;
        }
        String description = program.description;
        long end = program.endTime;
        long start = program.startTime;
        String day = toDate(startOfDay(start));
        String from = formatClock(start);
        String to = formatClock(end);
        String relative = relativeTimeLabel(program);
        // The relative label is joined with a middle dot only when it is not empty, so a programme
        // a day or more away shows just its date and time.
        String suffix = relative.length() != 0 ? "  \u00b7  ".concat(relative) : empty;
        appendStyled(builder,
                new StringBuilder(day).append("  ").append(from).append("\u2013").append(to).append(suffix)
                .append("\n").toString(), 0.9F, color, false);
        appendStyled(builder, program.title.concat("\n"), 1.08F, Color.WHITE, true);
        // The archive hint appears only for a programme that has finished and still falls inside
        // the channel's archive window.
        if (end <= System.currentTimeMillis() && isArchived(channel, program)) {
            appendStyled(builder, "\u27f2 " + getStringOrDefault("archive", "\u0410\u0440\u0445\u0438\u0432") + " \u2013 OK\n", 0.9F, archiveColor(), false);
        }
        if (!StringsKt.isBlank(description)) {
            appendStyled(builder, "\n".concat(description), 1.0F, -2762017, false);
        }
        epgHead.setText(builder);
        // Returns to the top so the details of a new programme start at their first line.
        det.scrollTo(0, 0);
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
            result = getVisibleChannels();
        } else {
            boolean favoritesOnly = Objects.equals(group, "fav");
            int i = 0;
            ArrayList list;
            if (favoritesOnly) {
                ArrayList all = getVisibleChannels();
                list = new ArrayList<>();
                int size = all.size();
                while (i < size) {
                    Object item = all.get(i);
                    i++;
                    Integer id = ((Channel) item).id;
                    // Favourites keep the order in which getVisibleChannels returns them.
                    if (favoriteIds.contains(id)) {
                        list.add(item);
                    }
                }
                result = list;
            } else if (lockedGroups.contains(group)) {
                result = CollectionsKt.emptyList();
            } else {
                list = new ArrayList<>();
                ArrayList source = allChannelList;
                int size = source.size();
                while (i < size) {
                    Object item = source.get(i);
                    i++;
                    if (((Channel) item).category.equals(group)) {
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
            if (lvN.getVisibility() == View.VISIBLE) {
                int position = 0;
                // Looks for the navItems row whose key equals mode and falls back to row 0 when
                // none matches.
                for (Pair item : (List<Pair>) navItems) {
                    if (Objects.equals(item.getFirst(), mode)) {
                        index = position;
                        break;
                    }
                    position++;
                }
                focusList(lvN, index >= 0 ? index : 0);
                return;
            }
            if (lvG.getVisibility() == View.VISIBLE) {
                ArrayList groupItems = this.groupItems;
                int size = groupItems.size();
                int position = 0;
                int i = 0;
                while (i < size) {
                    Object item = groupItems.get(i);
                    i++;
                    // Compares selectedGroup with each group entry's key; a null key matches
                    // only an entry whose key is also null.
                    if (Objects.equals(((Pair) item).getFirst(), selectedGroup)) {
                        index = position;
                        break;
                    }
                    position++;
                }
                focusList(lvG, index >= 0 ? index : 0);
                return;
            }
            // The channel list keeps its own selection, and a position of -1, meaning nothing is
            // selected, becomes 0.
            int selected = lvC.getSelectedItemPosition();
            focusList(lvC, selected >= 0 ? selected : 0);
            return;
        }
        pv.requestFocus();
    }

    /**
     * Records the buffering state and shows or hides the loading spinner. The pending show task is
     * cancelled first, so quick toggles never leave an old spinner scheduled. A spinner is
     * scheduled only when buffering, the error box is hidden and no spinner is already showing;
     * when the error box is visible, the spinner is hidden instead.
     */
    public final void setBuffering(boolean buffering) {
        this.buffering = buffering;
        Handler mainHandler = this.mainHandler;
        PlayerTask task = this.spinnerTask;
        mainHandler.removeCallbacks(task);
        if (buffering && errBox.getVisibility() != View.VISIBLE) {
            if (spin.getVisibility() != View.VISIBLE) {
                String logo = "";
                if (live) {
                    // A null result here leaves the logo empty, as it is outside live mode.
                    Channel channel = (Channel) CollectionsKt.getOrNull(channels, currentIndex);
                    if (channel != null) {
                        logo = channel.logoUrl;
                    }
                }
                // With no logo, the image view is hidden and the spinner shows without a picture.
                spinLogo.setVisibility(logo.length() != 0 ? View.VISIBLE : View.GONE);
                if (logo.length() > 0) {
                    loadImage(spinLogo, logo, false);
                }
                // the spinner only shows when buffering lasts a while
                mainHandler.postDelayed(task, 700L);
            }
        } else {
            spin.animate().cancel();
            spin.setVisibility(View.GONE);
        }
        // Ending buffering also resets the retry count and hides the error box.
        if (!buffering) {
            retryCount = 0;
            setErrorVisible(false);
        }
    }
    /**
     * Colour of the archive line in the programme details, the same orange as the archive tag of
     * the info panel.
     */
    public final int archiveColor() {
        return secondaryColor;
    }

    /**
     * Redraws the navigation, group and channel lists, so their rows show the current mode, group
     * and channel again before restoreFocus moves focus into one of them.
     */
    public final void refreshPanel() {
        ListView[] lists = {lvN, lvG, lvC};
        for (ListView list : lists) {
            ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        }
    }

    /*
     * Builds a full-screen player screen for live channels, radio or a single on-demand stream,
     * configured entirely from the static launchArgs map. onCreate reads every setting and the
     * channel, group, favourite and locked lists out of that map into fields, falling back to defaults
     * for missing or wrongly typed entries. It then picks the navigable channel list and the start
     * index, creates the Player and stacks all overlay views into one FrameLayout, where later
     * children draw on top. Only after setContentView does it register player, track and back
     * listeners and start playback, so the views those listeners touch already exist.
     */

    /**
     * Does all setup in one pass: settings, then the channel list and start index, then the
     * player, then the view tree bottom to top, then listeners, then playback.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and hides the status bar for the whole session; the immersive sticky
        // flags also hide the navigation bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // All cache reads below use instanceof checks, so a wrong type acts like a missing key,
        // except for the channel id and num and the favourite entries, which are cast directly.
        Map cache = launchArgs != null ? launchArgs : MapsKt.emptyMap();

        Object trObj = cache.get("tr");
        Map trMap = trObj instanceof Map ? (Map) trObj : null;
        this.tr = trMap != null ? trMap : MapsKt.emptyMap();

        Object liveObj = cache.get("live");
        this.live = liveObj instanceof Boolean ? (Boolean) liveObj : true;

        Object channelsObj = cache.get("channels");
        List channelsList = channelsObj instanceof List ? (List) channelsObj : CollectionsKt.emptyList();
        Iterator chIter = channelsList.iterator();
        while (chIter.hasNext()) {
            Object chObj = chIter.next();
            Map ch = chObj instanceof Map ? (Map) chObj : null;
            if (ch != null) {
                Object idObj = ch.get("id");
                // id and num are cast to Number without a check, so a channel map missing either
                // throws and aborts onCreate.
                int id = ((Number) idObj).intValue();
                Object numObj = ch.get("num");
                int num = ((Number) numObj).intValue();
                // String.valueOf turns a missing name, cat or url into the text "null" rather than
                // skipping the channel.
                String name = String.valueOf(ch.get("name"));
                String cat = String.valueOf(ch.get("cat"));
                String url = String.valueOf(ch.get("url"));
                Number arch = ch.get("arch") instanceof Number ? (Number) ch.get("arch") : null;
                int archiving = arch != null ? arch.intValue() : 0;
                // A missing icon becomes an empty string, so later code never sees null here.
                String icon = String.valueOf(ch.get("icon") != null ? ch.get("icon") : "");
                // sep and radio are true only for Boolean TRUE; strings such as "true" count as
                // false.
                boolean sep = Boolean.TRUE.equals(ch.get("sep"));
                boolean radio = Boolean.TRUE.equals(ch.get("radio"));
                Channel channel = new Channel(id, num, name, cat, url, archiving, icon, sep, radio);
                this.allChannelList.add(channel);
            }
        }

        Object groupsObj = cache.get("groups");
        List groupsList = groupsObj instanceof List ? (List) groupsObj : CollectionsKt.emptyList();
        Iterator grIter = groupsList.iterator();
        while (grIter.hasNext()) {
            Object groupEntry = grIter.next();
            Map group = groupEntry instanceof Map ? (Map) groupEntry : null;
            if (group != null) {
                String id = String.valueOf(group.get("id"));
                String name = String.valueOf(group.get("name"));
                // Each group entry is stringified the same way as channel names, so an id given as
                // 3 and one given as "3" are treated alike.
                Pair item = new Pair(id, name);
                this.groupItems.add(item);
            }
        }

        Object favsObj = cache.get("favs");
        List favsList = favsObj instanceof List ? (List) favsObj : CollectionsKt.emptyList();
        Iterator favIter = favsList.iterator();
        while (favIter.hasNext()) {
            Object fav = favIter.next();
            // Each favourite is unboxed to Integer so that membership tests with int channel ids
            // match; a long 5 and an int 5 become the same entry.
            Integer favInt = ((Number) fav).intValue();
            this.favoriteIds.add(favInt);
        }

        Object lockedObj = cache.get("locked");
        List lockedList = lockedObj instanceof List ? (List) lockedObj : CollectionsKt.emptyList();
        Iterator lockedIter = lockedList.iterator();
        while (lockedIter.hasNext()) {
            Object locked = lockedIter.next();
            // Locked entries go through String.valueOf, so the set can hold ids of any type.
            this.lockedGroups.add(String.valueOf(locked));
        }

        Object pinObj = cache.get("pin");
        String pin = pinObj instanceof String ? (String) pinObj : null;
        this.pin = pin != null ? pin : "0000";
        // Any value other than Boolean TRUE keeps the default "live" mode.
        if (Boolean.TRUE.equals(cache.get("isRadio"))) {
            this.mode = "radio";
        }
        Object epgTtl = cache.get("epgTtl");
        Number epgTtlNum = epgTtl instanceof Number ? (Number) epgTtl : null;
        // Example: epgTtl 30000 is ignored and the five-minute default stays; 120000 replaces it.
        if (epgTtlNum != null) {
            long ttl = epgTtlNum.longValue();
            // values under one minute are ignored
            if (ttl >= 60000L) {
                this.epgTtlMs = ttl;
            }
        }
        Object groupObj = cache.get("group");
        String groupFilter = groupObj instanceof String ? (String) groupObj : null;
        // The group may not exist among the channels; the fallback after channelsForGroup handles
        // that case.
        this.groupFilter = groupFilter != null ? groupFilter : GROUP_ALL;
        Object rootObj = cache.get("root");

        Boolean rootFlag = rootObj instanceof Boolean ? (Boolean) rootObj : false;
        this.hasNavigation = rootFlag;
        Object tsObj = cache.get("tsBase");
        String tsBase = tsObj instanceof String ? (String) tsObj : null;
        this.tsBase = tsBase != null ? tsBase : "";

        Object langObj = cache.get("lang");
        String lang = langObj instanceof String ? (String) langObj : null;
        if (lang != null && lang.length() > 0) {
            // "sr" is mapped to the Latin-script Serbian tag; any other code is passed to the
            // Locale constructor unchanged.
            this.locale = lang.equals("sr") ? Locale.forLanguageTag("sr-Latn") : new Locale(lang);
        }

        Object aLangObj = cache.get("aLang");
        String aLang = aLangObj instanceof String ? (String) aLangObj : null;
        this.audioLang = aLang != null ? aLang : "";
        Object sLangObj = cache.get("sLang");
        String sLang = sLangObj instanceof String ? (String) sLangObj : null;
        this.subtitleLang = sLang != null ? sLang : "";
        Object subLiveObj = cache.get("subLive");
        Number subLive = subLiveObj instanceof Number ? (Number) subLiveObj : null;
        // Both size percents default to 100, which skips the explicit subtitle size further down.
        this.subLivePercent = subLive != null ? subLive.intValue() : 100;
        Object subVodObj = cache.get("subVod");
        Number subVod = subVodObj instanceof Number ? (Number) subVodObj : null;
        this.subVodPercent = subVod != null ? subVod.intValue() : 100;
        Object subFontObj = cache.get("subFont");
        String subFont = subFontObj instanceof String ? (String) subFontObj : null;
        this.subFont = subFont != null ? subFont : "";
        Object subPosObj = cache.get("subPos");
        Number subPos = subPosObj instanceof Number ? (Number) subPosObj : null;
        // Default 8 gives a bottom padding fraction of 0.08.
        this.subPosPercent = subPos != null ? subPos.intValue() : 8;
        Object trkObj = cache.get("trk");
        Map trk = trkObj instanceof Map ? (Map) trkObj : null;
        if (trk != null) {
            Iterator trIter = trk.entrySet().iterator();
            while (trIter.hasNext()) {
                Map.Entry entry = (Map.Entry) trIter.next();
                Object key = entry.getKey();
                Object value = entry.getValue();
                String keyStr = String.valueOf(key);
                // Outer keys that do not parse as integers are skipped, as are values that are not
                // maps; inner keys and values are stringified, so nested structures become their
                // toString text.
                Integer keyInt = StringsKt.toIntOrNull(keyStr);
                if (keyInt != null) {
                    Map overrideMap = value instanceof Map ? (Map) value : null;
                    if (overrideMap != null) {
                        HashMap trackOverride = new HashMap();
                        Iterator overIter = overrideMap.entrySet().iterator();
                        while (overIter.hasNext()) {
                            Map.Entry overEntry = (Map.Entry) overIter.next();
                            Object overKey = overEntry.getKey();
                            Object overValue = overEntry.getValue();
                            String overKeyStr = String.valueOf(overKey);
                            String valStr = String.valueOf(overValue);
                            trackOverride.put(overKeyStr, valStr);
                        }
                        this.trackChoices.put(keyInt, trackOverride);
                    }
                }
            }
        }
        Object tzObj = cache.get("tz");
        String tz = tzObj instanceof String ? (String) tzObj : null;
        // An empty string is treated like a missing value, so timeZone stays null.
        if (tz != null && tz.length() > 0) {
            this.timeZone = TimeZone.getTimeZone(tz);
        }
        // Navigation order is: optional home, live, optional radio, then movies, series, settings
        // and exit; the fallback labels are used when getStringOrDefault finds no entry for the
        // key.
        List navItems = CollectionsKt.emptyList();
        if (Boolean.TRUE.equals(cache.get("navHome"))) {
            String label = getStringOrDefault("home", "Начало");
            Pair homeItem = new Pair(GROUP_HOME, label);
            navItems = CollectionsKt.listOf(homeItem);
        }
        String liveLabel = getStringOrDefault("live", "Телевизия");
        Pair liveItem = new Pair(GROUP_TV, liveLabel);
        List withLive = CollectionsKt.plus(navItems, CollectionsKt.listOf(liveItem));

        List radioItems = CollectionsKt.emptyList();
        if (Boolean.TRUE.equals(cache.get("hasRadio"))) {
            String radioName = getStringOrDefault("radio", "Радио");
            Pair radioItem = new Pair(GROUP_RADIO, radioName);
            radioItems = CollectionsKt.listOf(radioItem);
        }
        List topGroups = CollectionsKt.plus(withLive, radioItems);
        Pair[] vodGroups = new Pair[4];
        vodGroups[0] = new Pair(GROUP_MOVIES, getStringOrDefault("movies", "Филми"));
        vodGroups[1] = new Pair(GROUP_SERIES, getStringOrDefault("series", "Сериали"));
        vodGroups[2] = new Pair(GROUP_SETTINGS, getStringOrDefault("settings", "Настройки"));
        vodGroups[3] = new Pair(GROUP_EXIT, getStringOrDefault("exit", "Изход"));
        this.navItems = CollectionsKt.plus(topGroups, ArraysKt.asList(vodGroups));
        // When the requested group yields no channels, the filter is reset to all and the visible
        // channel list is used instead, so a stale group setting does not leave the screen empty.
        ArrayList initialChannels = channelsForGroup(this.groupFilter);
        if (initialChannels.isEmpty()) {
            this.groupFilter = GROUP_ALL;
            initialChannels = new ArrayList(getVisibleChannels());
        }
        this.channels = initialChannels;

        Object startIdObj = cache.get("startId");
        Number startId = startIdObj instanceof Number ? (Number) startIdObj : null;
        int startIdVal = startId != null ? startId.intValue() : 0;

        int idx = -1;
        // Linear search by channel id; the first match wins when ids repeat.
        for (int i = 0; i < channels.size(); i++) {
            if (((Channel) channels.get(i)).id == startIdVal) {
                idx = i;
                break;
            }
        }
        this.currentIndex = idx >= 0 ? idx : 0;

        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.BLACK);

        Object ffmpegObj = cache.get("ffmpeg");
        // The ffmpeg option defaults to true when the entry is absent or not a Boolean.
        Boolean useFfmpeg = ffmpegObj instanceof Boolean ? (Boolean) ffmpegObj : true;

        ExoPlayer newPlayer = PlayerFactory.create(this, useFfmpeg.booleanValue());
        this.player = newPlayer;
        // Logs the channel count from the full parsed list, not the filtered one.
        appendLog("native start ffmpeg=" + useFfmpeg + " channels=" + allChannelList.size() + " group=" + this.groupFilter);

        PlayerView pv = new PlayerView(this);
        pv.setPlayer(this.player);
        // The built-in controller is switched off and the view is not focusable, so key events
        // reach the activity rather than the player view.
        pv.setUseController(false);
        pv.setControllerAutoShow(false);
        pv.setControllerShowTimeoutMs(3500);
        pv.setResizeMode(0);
        pv.setShutterBackgroundColor(Color.BLACK);
        pv.setFocusable(false);
        this.pv = pv;
        // First child, so every overlay added later draws above the video.
        layout.addView(pv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        SubtitleView subtitleView = this.pv.getSubtitleView();
        if (subtitleView != null) {
            Typeface font = null;
            // "mono", "serif", "sans" and "cond" select a font; any other value, including the
            // empty default, uses the default Typeface.
            switch (this.subFont) {
                case "mono":
                    font = Typeface.MONOSPACE;
                    break;
                case "serif":
                    font = Typeface.SERIF;
                    break;
                case "sans":
                    font = Typeface.SANS_SERIF;
                    break;
                case "cond":
                    font = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
                    break;
                default:
                    font = Typeface.DEFAULT;
                    break;
            }
            // The same style object goes to the built-in view and to whichever view ends up
            // showing subtitles.
            CaptionStyleCompat style = new CaptionStyleCompat(Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT, 1, Color.BLACK, font);
            subtitleView.setStyle(style);

            if (!live) {
                // outside live mode, subtitles are drawn by a separate view placed right above the player
                subtitleView.setVisibility(View.GONE);
                this.extraSubtitleView = new SubtitleView(this);
                ViewGroup parent = (ViewGroup) this.pv.getParent();
                // Inserting at the player's index plus one puts the extra view directly above the
                // video but below every overlay added later.
                parent.addView(extraSubtitleView, parent.indexOfChild(this.pv) + 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }

            // From here on, settings apply only to the view that actually shows subtitles.
            subtitleView = extraSubtitleView != null ? extraSubtitleView : subtitleView;
            subtitleView.setStyle(style);

            // Example: subPos 45 is clamped to 30 and gives a padding fraction of 0.30; subPos 8
            // gives 0.08.
            int clampedPos = RangesKt.coerceIn(subPosPercent, 0, 30);
            float bottomPadding = clampedPos / 100.0f;
            subtitleView.setBottomPaddingFraction(bottomPadding);

            int sizePercent = live ? subLivePercent : subVodPercent;
            float fontSizeFrac = sizePercent / 100.0f;
            // Only a non-default percent overrides sizes; 120 turns off embedded sizes and sets
            // 0.0533 × 1.2 ≈ 0.064 of the view height.
            if (sizePercent != 100) {
                subtitleView.setApplyEmbeddedFontSizes(false);
                subtitleView.setFractionalTextSize(0.0533f * fontSizeFrac);
            }

            // The listener gets the same percent, fraction and view, so later player events can
            // reapply the size.
            this.player.addListener(new FontScaleListener(this, sizePercent, subtitleView, fontSizeFrac));
        }

        // Full-screen gradient backdrop for radio mode, hidden until needed and stored in radioBackground.
        View radioOverlay = new View(this);
        radioOverlay.setVisibility(View.GONE);
        radioOverlay.setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[] { themeColor(-15853022), themeColor(-15582403), themeColor(-16051176) }));
        this.radioBackground = radioOverlay;
        layout.addView(radioOverlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Centred radio column, stored in radioLayout and hidden at start: logo, title (radioName),
        // hint, a second text line (radioNow) and a fixed RADIO label.
        LinearLayout radioView = new LinearLayout(this);
        radioView.setOrientation(LinearLayout.VERTICAL);
        radioView.setGravity(Gravity.CENTER_HORIZONTAL);
        radioView.setVisibility(View.GONE);
        this.radioLayout = radioView;

        ImageView radioImage = new ImageView(this);
        radioImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.radioLogo = radioImage;
        // isFeatureEnabled picks the smaller 150×100 dp logo size; otherwise the logo is 220×150
        // dp.
        radioView.addView(radioImage, isFeatureEnabled()
                ? new LinearLayout.LayoutParams(dp(150), dp(100))
                : new LinearLayout.LayoutParams(dp(220), dp(150)));

        TextView titleText = new TextView(this);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(scaleFontSize(26.0f));
        titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
        titleText.setGravity(Gravity.CENTER);
        titleText.setPadding(0, dp(18), 0, 0);
        this.radioName = titleText;
        radioView.addView(titleText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView hintText = new TextView(this);
        hintText.setTextColor(accentColor);
        hintText.setTextSize(scaleFontSize(28.0f));
        hintText.setGravity(Gravity.CENTER);
        hintText.setMaxLines(2);
        hintText.setEllipsize(TextUtils.TruncateAt.END);
        hintText.setPadding(dp(24), dp(12), dp(24), 0);
        hintText.setVisibility(View.GONE);
        this.radioSong = hintText;
        radioView.addView(hintText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView timeText = new TextView(this);
        timeText.setTextColor(colorHighlight);
        timeText.setTextSize(scaleFontSize(17.0f));
        timeText.setGravity(Gravity.CENTER);
        timeText.setMaxLines(2);
        timeText.setPadding(dp(24), dp(8), dp(24), 0);
        this.radioNow = timeText;
        radioView.addView(timeText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView radioLabel = new TextView(this);
        radioLabel.setText("♪  RADIO");
        radioLabel.setTextColor(accentColor);
        radioLabel.setTextSize(scaleFontSize(13.0f));
        radioLabel.setLetterSpacing(0.25f);
        radioLabel.setGravity(Gravity.CENTER);
        radioLabel.setPadding(0, dp(14), 0, 0);
        radioView.addView(radioLabel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        layout.addView(radioView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // 76 dp loading indicator: the spinner fills the frame and a 42×30 dp channel logo sits in
        // its centre; the layout listener lets the spinner react to size changes.
        FrameLayout spinnerFrame = new FrameLayout(this);
        spinnerFrame.setVisibility(View.GONE);
        this.spin = spinnerFrame;

        SpinnerView spinnerView = new SpinnerView(this);
        spinnerFrame.addView(spinnerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        ImageView logoImageView = new ImageView(this);
        logoImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        spinLogo = logoImageView;
        spinnerFrame.addView(logoImageView, new FrameLayout.LayoutParams(dp(42), dp(30), Gravity.CENTER));

        spinnerFrame.addOnLayoutChangeListener(new LayoutChangeListener(0, spinnerView));
        layout.addView(spinnerFrame, new FrameLayout.LayoutParams(dp(76), dp(76), Gravity.CENTER));

        // Error banner, hidden until playback fails; its text comes from getStringOrDefault with a
        // fallback.
        TextView errorText = new TextView(this);
        errorText.setTextColor(Color.WHITE);
        errorText.setTextSize(scaleForTv(16.0f));
        errorText.setGravity(Gravity.CENTER);
        errorText.setPadding(dp(14), dp(10), dp(14), dp(10));
        errorText.setBackgroundColor(-1728053248);
        errorText.setText(getStringOrDefault("err", "Каналът не тръгва – нов опит…"));
        errorText.setVisibility(View.GONE);
        this.errBox = errorText;
        layout.addView(errorText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // The info panel is built here so that it stacks above the error banner and below the
        // thumbnail and menus.
        buildInfoPanel(layout);

        // Seek thumbnail box pinned to the bottom-left corner, with the image above a time label.
        LinearLayout thumbLayout = new LinearLayout(this);
        thumbLayout.setOrientation(LinearLayout.VERTICAL);
        thumbLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        thumbLayout.setPadding(dp(3), dp(3), dp(3), dp(4));
        GradientDrawable thumbBg = new GradientDrawable();
        thumbBg.setColor(themeColor(-266986976));
        thumbBg.setCornerRadius(dp(6));
        thumbBg.setStroke(dp(2), accentColor());
        thumbLayout.setBackground(thumbBg);
        this.thumbBox = thumbLayout;

        ImageView thumbImg = new ImageView(this);
        thumbImg.setScaleType(ImageView.ScaleType.FIT_XY);
        this.thumbImg = thumbImg;

        TextView thumbTime = new TextView(this);
        thumbTime.setTextColor(Color.WHITE);
        thumbTime.setTextSize(scaleFontSize(15.0f));
        thumbTime.setTypeface(Typeface.DEFAULT_BOLD);
        thumbTime.setGravity(Gravity.CENTER);
        thumbTime.setPadding(0, dp(3), 0, 0);
        this.thumbTime = thumbTime;

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Uses the longer screen side so the size is the same in portrait and landscape.
        int screenDim = screenWidth >= screenHeight ? screenWidth : screenHeight;
        // Example: 1920×1080 gives 1920 / 5 = 384 wide and 384 × 9 / 16 = 216 high; 960×540 gives
        // 192, raised to the 240 minimum, so 135 high.
        int thumbWidth = Math.max(240, screenDim / 5);
        int thumbHeight = thumbWidth * 9 / 16;

        thumbLayout.addView(thumbImg, new LinearLayout.LayoutParams(thumbWidth, thumbHeight));
        thumbLayout.addView(thumbTime, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(thumbLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        thumbLayout.setVisibility(View.GONE);

        buildPanel(layout);

        // Side menu on the right, vertically centred, 26% of screen width (499 px on a 1920 px
        // screen); its item clicks go to a PlayerItemClickListener bound to this activity.
        ListView menu = createListView();
        menu.setBackground(roundedBackground(themeColor(-233168602)));
        menu.setPadding(dp(6), dp(10), dp(6), dp(10));
        menu.setClipToPadding(false);
        this.menu = menu;

        int menuWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.26);
        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(menuWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        menuParams.setMargins(0, dp(18), dp(18), dp(18));
        layout.addView(menu, menuParams);
        menu.setVisibility(View.GONE);
        menu.setOnItemClickListener(new PlayerItemClickListener(5, this));

        // Exit confirmation covering the whole screen; being clickable, it consumes touches so
        // that views underneath do not react while it is shown.
        FrameLayout exitFrame = new FrameLayout(this);
        exitFrame.setBackgroundColor(-1291845632);
        exitFrame.setClickable(true);
        this.exitBox = exitFrame;

        LinearLayout exitLayout = new LinearLayout(this);
        exitLayout.setOrientation(LinearLayout.VERTICAL);
        exitLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        exitLayout.setPadding(dp(24), dp(24), dp(24), dp(24));
        GradientDrawable exitBg = new GradientDrawable();
        exitBg.setColor(themeColor(-266986976));
        exitBg.setCornerRadius(dp(8));
        exitBg.setStroke(dp(1), accentColor());
        exitLayout.setBackground(exitBg);

        TextView exitText = new TextView(this);
        exitText.setTextColor(Color.WHITE);
        exitText.setTextSize(scaleForTv(20.0f));
        exitText.setGravity(Gravity.CENTER);
        exitText.setText(getStringOrDefault("exitQ", "Изход от приложението?"));
        exitText.setMaxWidth(dp(560));
        exitText.setMaxLines(3);
        exitText.setEllipsize(TextUtils.TruncateAt.END);
        this.questionText = exitText;

        // The dialog's button row is left empty in this method; its two labels are stored here,
        // exit first and cancel second.
        this.questionOptions = ArraysKt.asList(new String[] { getStringOrDefault("exit", "Изход"), getStringOrDefault("cancel", "Отказ") });

        LinearLayout buttonLayout = new LinearLayout(this);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER);
        this.xRow = buttonLayout;

        exitLayout.addView(exitText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(18);
        exitLayout.addView(buttonLayout, buttonParams);
        exitFrame.addView(exitLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        layout.addView(exitFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Added after the menu, so the dialog draws above it.
        exitFrame.setVisibility(View.GONE);

        buildOptionRow();

        // Top-right badge, last child of the layout, so it draws above every other overlay
        // including the exit dialog.
        TextView infoText = new TextView(this);
        infoText.setTextColor(Color.WHITE);
        infoText.setTextSize(scaleForTv(18.0f));
        infoText.setPadding(dp(16), dp(8), dp(16), dp(8));
        GradientDrawable infoBg = new GradientDrawable();
        infoBg.setColor(-872415232);
        infoBg.setCornerRadius(dp(8));
        infoText.setBackground(infoBg);
        infoText.setVisibility(View.GONE);
        this.toastView = infoText;

        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        infoParams.topMargin = dp(24);
        infoParams.rightMargin = dp(32);
        layout.addView(infoText, infoParams);

        // The tree is attached only after every field view is assigned, so the listeners
        // registered next never see a null view.
        setContentView(layout);

        this.player.addListener(new ActivityPlayerListener(this));
        this.player.addAnalyticsListener(new TrackListener(this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The back-gesture dispatcher exists only from API 33; older releases get no callback
            // here.
            BackDispatcherCompat.register(getOnBackInvokedDispatcher(), new BackCallback(this, 1));
        }
        // Posted rather than run directly, so it runs after onCreate returns and the first layout
        // has been queued.
        mainHandler.post(this.startupTask);

        // Live mode starts the channel at currentIndex; otherwise the cache's "url" is played from
        // position 0 and a missing url becomes an empty string.
        if (this.live) {
            openChannel(currentIndex);
        } else {
            Object titleObj = cache.get("title");
            String title = String.valueOf(titleObj != null ? titleObj : "");
            vodTitle = title;
            appendLog("vod ".concat(title));
            Object urlObj = cache.get("url");
            String url = urlObj instanceof String ? (String) urlObj : null;
            startPlayback(url != null ? url : "", null, 0L);
        }

        // The panel opens only in live mode, posted 400 ms later on the main thread, so it runs
        // after playback has been requested.
        if (live && Boolean.TRUE.equals(cache.get("openPanel"))) {
            mainHandler.postDelayed(new PlayerTask(7, this), 400L);
        }
    }

    /*
     * Runs a fullscreen player screen. It owns a Player, a PlayerView and the overlay views around
     * them: channel panel, info panel, menu, EPG lists and option row. It keeps these in step with the
     * channel that is playing. All delayed work goes through mainHandler, and each scheduling method
     * removes its previous task first, so only the latest auto-hide, digit, seek or highlight task
     * runs. currentIndex points into channels, while groupChannels holds the filtered group shown in
     * lvC. EPG data from setEpg lands in currentPrograms and epgDays before lvE and
     * lvD are refreshed, and lifecycle callbacks pause, resume and release the player.
     */

    @Override
    public final void onDestroy() {
        // Passing null drops every pending callback and message, so no auto-hide, digit, seek or
        // highlight task runs once the player is released below.
        mainHandler.removeCallbacksAndMessages(null);
        Player player = this.player;
        // Unlike onStart, a missing player here counts as an error and is not skipped.
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("p");
            throw null;
        }
        player.release();
        imageExecutor.shutdownNow();
        thumbExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Player player = this.player;
        // A null player is skipped, and the idle state leaves playWhenReady unchanged. Any other
        // state resumes playback when the activity becomes visible again.
        if (player != null && player.getPlaybackState() != Player.STATE_IDLE) {
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("p");
                throw null;
            }
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        Player player = this.player;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("p");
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
            SoftwareKeyboardControllerCompat keyboard = new SoftwareKeyboardControllerCompat(decorView);
            int sdk = Build.VERSION.SDK_INT;
            WindowInsetsControllerCompat.Impl controller;
            // API 30 and up use Impl30, API 26 to 29 use Impl26, and older levels use Impl20. All
            // three then get the same two calls.
            if (sdk >= Build.VERSION_CODES.R) {
                controller = new WindowInsetsControllerCompat.Impl30(window, keyboard);
            } else if (sdk >= Build.VERSION_CODES.O) {
                controller = new WindowInsetsControllerCompat.Impl26(window, keyboard);
            } else {
                controller = new WindowInsetsControllerCompat.Impl20(window, keyboard);
            }
            controller.hide(WindowInsetsCompat.Type.systemBars());
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }

    public final void hideMenu() {
        View menuView = menu;
        if (menuView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menu");
            throw null;
        }
        // The menu is gone, taking no space; focus moves back to the player view so it receives keys.
        menuView.setVisibility(View.GONE);
        View playerView = pv;
        if (playerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pv");
            throw null;
        }
        playerView.requestFocus();
    }

    public final void setGroup(String targetGroup) {
        selectedGroup = targetGroup;
        // The channelsForGroup result replaces groupChannels before the adapters are refreshed, so
        // both lists redraw from the new group.
        groupChannels = channelsForGroup(targetGroup);
        ListView groupsList = lvG;
        if (groupsList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvG");
            throw null;
        }
        ListAdapter groupsAdapter = groupsList.getAdapter();
        // getClass() serves as a null check: a list without an adapter throws NullPointerException
        // here instead of at the cast.
        groupsAdapter.getClass();
        ((BaseAdapter) groupsAdapter).notifyDataSetChanged();
        ListView channelsList = lvC;
        if (channelsList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvC");
            throw null;
        }
        ListAdapter channelsAdapter = channelsList.getAdapter();
        channelsAdapter.getClass();
        ((BaseAdapter) channelsAdapter).notifyDataSetChanged();
        // Only an empty group clears the EPG side. When the group has channels, the old EPG stays
        // until setEpg is called again.
        if (groupChannels.isEmpty()) {
            epgDays = currentPrograms = CollectionsKt.emptyList();
            TextView headView = epgHead;
            if (headView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("epgHead");
                throw null;
            }
            // The header shows the favHint string only for the "fav" group, and is blank for any
            // other empty group.
            headView.setText(Intrinsics.areEqual(targetGroup, "fav") ? getStringOrDefault("favHint", "") : "");
            ListView epgList = lvE;
            if (epgList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("lvE");
                throw null;
            }
            ListAdapter epgAdapter = epgList.getAdapter();
            epgAdapter.getClass();
            ((BaseAdapter) epgAdapter).notifyDataSetChanged();
            ListView daysList = lvD;
            if (daysList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("lvD");
                throw null;
            }
            ListAdapter daysAdapter = daysList.getAdapter();
            daysAdapter.getClass();
            ((BaseAdapter) daysAdapter).notifyDataSetChanged();
            updateEpgColumn();
        }
    }

    public final void hidePanel() {
        View panelView = panel;
        if (panelView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("panel");
            throw null;
        }
        panelView.setVisibility(View.GONE);
        // Runs after the panel is gone, so it resolves to channel -1 and clears any pending or
        // drawn highlight.
        scheduleFocusUpdate();
        PlayerTask playerTask = autoHideTask;
        // The panel is already hidden, so the pending auto-hide task is dropped rather than left
        // to run.
        if (playerTask != null) mainHandler.removeCallbacks(playerTask);
        View playerView = pv;
        if (playerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pv");
            throw null;
        }
        playerView.requestFocus();
    }

    public final void updateSong(String rawTitle) {
        String trimmed = StringsKt.trim(rawTitle).toString();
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
        String cleaned = StringsKt.trim(trimmed.subSequence(start, end + 1).toString()).toString();
        boolean sameAsLast = Intrinsics.areEqual(cleaned, lastSong);
        lastSong = cleaned;

        // The info panel is refreshed only when the song changed and the panel is visible.
        if (!sameAsLast) {
            View infoView = this.info;
            if (infoView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("info");
                throw null;
            }
            if (infoView.getVisibility() == View.VISIBLE) refreshInfo();
        }

        TextView songText = radioSong;
        if (songText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("radioSong");
            throw null;
        }
        // An empty song hides the line; otherwise the text gets a note prefix.
        songText.setText(cleaned.length() == 0 ? "" : "♫  ".concat(cleaned));
        if (radioSong == null) {
            Intrinsics.throwUninitializedPropertyAccessException("radioSong");
            throw null;
        }
        radioSong.setVisibility(cleaned.length() == 0 ? View.GONE : View.VISIBLE);

        // Cover work also runs only when the song changed, and only when the layout has a
        // radioLogo view.
        if (!sameAsLast && this.radioLogo != null) {
            Channel channel = (Channel) CollectionsKt.getOrNull(channels, currentIndex);
            if (channel != null) {
                coverQuery = cleaned;
                FavoriteClickListener showLogo = new FavoriteClickListener(2, channel, this);
                // With no song, or with isRadio off, the channel logo is shown. The logo
                // view's tag is checked first, so a logo already showing channel.logoUrl is not
                // loaded again.
                if (cleaned.length() == 0 || !channel.isRadio) {
                    View logoView = this.radioLogo;
                    if (logoView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("radioLogo");
                        throw null;
                    }
                    if (!Intrinsics.areEqual(logoView.getTag(), channel.logoUrl)) {
                        showLogo.invoke();
                    }
                } else {
                    // The current switchCount travels with the request as its id. No request is
                    // made when MainActivity.coverLookup is null.
                    int requestId = switchCount;
                    MethodChannel lookup = MainActivity.coverLookup;
                    if (lookup != null) {
                        lookup.invokeMethod("rcover", cleaned, new CoverCallback(requestId, this, cleaned, channel, showLogo));
                    }
                }
            }
        }
    }

    public final String toDate(long ms) {
        // Offset in days from today's startOfDay, rounded from units of 86,400,000 ms. A day start
        // one day ahead gives exactly 1.0 and the tmrw label. A value 18 hours after today's
        // startOfDay gives 0.75, which also rounds to 1.
        int day = (int) Math.round((ms - startOfDay(System.currentTimeMillis())) / 8.64E07);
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
                Intrinsics.throwUninitializedPropertyAccessException("infoTag");
                throw null;
            }
            tagView.setVisibility(View.GONE);
            return;
        }
        // Only the RGB part of color is kept, and each use gets its own alpha. Example: 0xFF2196F3
        // gives text 0x992196F3, fill 0x142196F3 and stroke 0x402196F3.
        int rgb = color & 0xffffff;
        int textColor = 0x99000000 | rgb;
        if (tagView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("infoTag");
            throw null;
        }
        tagView.setText(text);
        if (infoTag == null) {
            Intrinsics.throwUninitializedPropertyAccessException("infoTag");
            throw null;
        }
        infoTag.setTextColor(textColor);
        if (infoTag == null) {
            Intrinsics.throwUninitializedPropertyAccessException("infoTag");
            throw null;
        }
        infoTag.setVisibility(View.VISIBLE);
        if (infoTag == null) {
            Intrinsics.throwUninitializedPropertyAccessException("infoTag");
            throw null;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x14000000 | rgb);
        background.setStroke(dp(1), rgb | 0x40000000);
        background.setCornerRadius(dp(5));
        infoTag.setBackground(background);
    }

    public final void appendDigit(int digit) {
        if (!live) return;
        digitInput = digitInput + digit;
        showToast(digitInput);
        PlayerTask task = digitTask;
        if (task != null) mainHandler.removeCallbacks(task);
        // Example: pressing 1 then 2 within 1.5 s shows 12 and leaves a single task, due 1500 ms
        // after the 2.
        digitTask = new PlayerTask(4, this);
        mainHandler.postDelayed(digitTask, 1500L);
    }

    public final void setGroupVisibility(ViewGroup wrapper, int visibility) {
        wrapper.setVisibility(visibility);
        ViewParent parent = wrapper.getParent();
        // A parent that is not a View, such as the view root, is skipped.
        View viewParent = parent instanceof View ? (View) parent : null;
        if (viewParent != null) {
            LinearLayout panelLayout = panel;
            if (panelLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("panel");
                throw null;
            }
            // The wrapper's parent follows its visibility, unless that parent is panel itself, so
            // hiding one section never hides the whole panel.
            View target = viewParent != panelLayout ? viewParent : null;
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
        Channel channel = (Channel) CollectionsKt.getOrNull(channels, currentIndex);
        // Held keys are thinned out. The first press (repeatCount 0) acts, then only repeats 4, 8,
        // 12 and so on; repeats 1 to 3 return early.
        if (channel == null || repeatCount > 0 && repeatCount % 4 != 0) return;

        long now = System.currentTimeMillis();
        // Steps are one minute until repeatCount reaches 12, then five minutes.
        long step = (repeatCount >= 12 ? 5 : 1) * 60000L;

        EpgProgram program = activeSchedule;
        long startTime;
        if (program != null) {
            startTime = program.startTime;
        } else {
            // Values above 31 are given in hours rather than days
            int archiveDays = channel.archiveDays;
            // Without a program, the lower bound is the archive depth before now, plus two
            // minutes. Example: archiveDays 7 gives now minus 604,800,000 ms plus 120,000.
            // archiveDays 72 is read as hours, and 72 / 24 gives 3 days. The division drops
            // remainders, so 36 gives 1 day.
            startTime = now - (archiveDays > 31 ? archiveDays / 24 : archiveDays) * 86400000L + 120000L;
        }
        // With a program, the upper bound is one minute before its end; otherwise it is now.
        long endTime = program != null ? program.endTime - 60000L : now;

        long position = archiveStart;
        // Example: diff -1 at repeatCount 12 with no pending position moves getCurrentTimeMs()
        // back 300,000 ms. coerceIn then keeps the result between startTime and endTime. Later
        // calls build on archiveStart, so repeated steps add up.
        archiveStart = RangesKt.coerceIn(diff * step + (position <= 0L ? getCurrentTimeMs() : position), startTime, endTime);
        // showInfo and the thumbnail update at once, while the seek task waits 900 ms and is
        // replaced by each new step.
        showInfo();
        showThumbnail(channel, archiveStart);
        TaskRunnable task = seekTask;
        if (task != null) mainHandler.removeCallbacks(task);
        seekTask = new TaskRunnable(23, this, program);
        mainHandler.postDelayed(seekTask, 900L);
    }

    public final int dp(int value) {
        // The cast truncates: 5 at density 2.75 is 13.75, which gives 13.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public final void setErrorVisible(boolean visible) {
        View errorView = errBox;
        if (errorView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("errBox");
            throw null;
        }
        errorView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Showing the error cancels the pending spinner task and hides the spinner. Hiding the
        // error leaves the spinner as it is.
        if (visible) {
            mainHandler.removeCallbacks(spinnerTask);
            View spinnerView = spin;
            if (spinnerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("spin");
                throw null;
            }
            spinnerView.setVisibility(View.GONE);
        }
    }

    public final void buildOptionRow() {
        ViewGroup row = xRow;
        if (row == null) {
            Intrinsics.throwUninitializedPropertyAccessException("xRow");
            throw null;
        }
        // The row is rebuilt from scratch, so it has to be rebuilt again after questionOptions or
        // questionSelection change for the highlight to move.
        row.removeAllViews();
        Iterator iterator = questionOptions.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            // next is taken before the listener is built, so ClickListener receives this label's
            // own index.
            int next = index + 1;
            String label = (String) iterator.next();
            TextView textView = new TextView(this);
            textView.setText(label);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(scaleForTv(16.0F));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(dp(22), dp(9), dp(22), dp(9));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(6));
            // The selected label gets an accent fill with alpha 64 and an accent stroke. Other
            // labels get a fixed fill and a transparent stroke of the same width, so all labels
            // are the same size.
            if (index == questionSelection) {
                background.setColor(withAlpha(64));
                background.setStroke(dp(2), accentColor());
            } else {
                background.setColor(536870911);
                background.setStroke(dp(2), Color.TRANSPARENT);
            }
            textView.setBackground(background);
            textView.setClickable(true);
            textView.setOnClickListener(new ClickListener(this, index, 0));
            if (xRow == null) {
                Intrinsics.throwUninitializedPropertyAccessException("xRow");
                throw null;
            }
            // WRAP_CONTENT for both width and height; the 8 dp side margins space the labels apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = dp(8);
            params.rightMargin = dp(8);
            xRow.addView(textView, params);
            index = next;
        }
    }

    public final void showInfo() {
        if (!live) return;
        Channel selectedChannel = (Channel) CollectionsKt.getOrNull(channels, currentIndex);
        if (selectedChannel == null) return;
        // The info refresh and EPG load run even when the overlay stays hidden below.
        refreshInfo();
        loadEpg(selectedChannel.id, new ChannelEpgCallback(0, selectedChannel, this));
        View panelView = panel;
        if (panelView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("panel");
            throw null;
        }
        // The info panel is never shown over a visible channel panel or menu.
        if (panelView.getVisibility() == View.VISIBLE) return;
        View menuView = menu;
        if (menuView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menu");
            throw null;
        }
        if (menuView.getVisibility() == View.VISIBLE) return;
        View infoView = info;
        if (infoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("info");
            throw null;
        }
        infoView.setVisibility(View.VISIBLE);
        View controlsView = tRow;
        if (controlsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tRow");
            throw null;
        }
        // The tRow controls appear only in archive mode, and are updated before they show.
        controlsView.setVisibility(gestureActive ? View.VISIBLE : View.GONE);
        if (gestureActive) updateControls();

        // The overlay is scheduled to hide after 7 s in archive mode and after 6 s otherwise.
        long hideDelay = gestureActive ? 7000L : 6000L;
        scheduleOverlayHide(hideDelay);
    }

    public final void updateChannelHighlight(int channelId, boolean highlighted) {
        ViewGroup list = this.lvC;
        // Only rows currently attached to the list are visited; rows scrolled off screen are left
        // unchanged.
        if (list != null) {
            int childCount = list.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (lvC == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("lvC");
                    throw null;
                }
                View child = lvC.getChildAt(i);
                LinearLayout row = child instanceof LinearLayout ? (LinearLayout) child : null;
                // Rows are matched by tag against the id, boxed to Integer. The label is the
                // second child of the row's second child, and any other layout is skipped.
                if (row != null && Intrinsics.areEqual(row.getTag(), channelId)) {
                    View inner = row.getChildAt(1);
                    ViewGroup group = inner instanceof LinearLayout ? (LinearLayout) inner : null;
                    View labelView = group != null ? group.getChildAt(1) : null;
                    TextView label = labelView instanceof TextView ? (TextView) labelView : null;
                    if (label != null) {
                        // A null text keeps the label's current text, but the highlight style is
                        // still applied or removed.
                        String text = getProgramTitle(channelId, highlighted);
                        if (text != null) {
                            label.setText(text);
                        }
                        setTextMarquee(label, highlighted);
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
        updateEpgColumn();
        ListView epgView = lvE;
        if (epgView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvE");
            throw null;
        }
        ListAdapter epgAdapter = epgView.getAdapter();
        epgAdapter.getClass();
        ((BaseAdapter) epgAdapter).notifyDataSetChanged();

        long now = System.currentTimeMillis();
        // The program that is on air right now, if any
        EpgProgram current = null;
        for (Object item : programs) {
            EpgProgram program = (EpgProgram) item;
            // Start is inclusive and end is exclusive, so a program ending exactly now is not
            // current; the first match wins.
            if (now < program.endTime && program.startTime <= now) {
                current = program;
                break;
            }
        }

        // Each program's start is reduced to its startOfDay, then CollectionsKt.distinct gives the day
        // entries for lvD.
        ArrayList dayStarts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(programs, 10));
        for (Object item : programs) {
            dayStarts.add(Long.valueOf(startOfDay(((EpgProgram) item).startTime)));
        }
        epgDays = CollectionsKt.distinct(dayStarts);
        // When no program is on air, the day of now is selected.
        selectedDay = startOfDay(current != null ? current.startTime : now);
        ListView dayView = lvD;
        if (dayView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvD");
            throw null;
        }
        ListAdapter dayAdapter = dayView.getAdapter();
        dayAdapter.getClass();
        ((BaseAdapter) dayAdapter).notifyDataSetChanged();
        // selectedDay is boxed to Long for indexOf, which matches the Long entries. A day missing
        // from the list leaves the scroll position alone.
        int dayIndex = epgDays.indexOf(selectedDay);
        if (dayIndex >= 0) {
            if (lvD == null) {
                Intrinsics.throwUninitializedPropertyAccessException("lvD");
                throw null;
            }
            // The selection sits 120 dp below the top of the list, so entries before it stay in
            // view.
            lvD.setSelectionFromTop(dayIndex, dp(120));
        }
        // current is null here when nothing is on air.
        showEpgDetails(channel, current);
        // A null current matches no program unless the list holds a null, so no scroll happens in
        // that case.
        int programIndex = programs.indexOf(current);
        if (programIndex >= 0) {
            if (lvE == null) {
                Intrinsics.throwUninitializedPropertyAccessException("lvE");
                throw null;
            }
            lvE.setSelectionFromTop(programIndex, dp(120));
        }
        ListView channelView = this.lvC;
        if (channelView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lvC");
            throw null;
        }
        ListAdapter channelAdapter = channelView.getAdapter();
        // The channel list is refreshed last.
        channelAdapter.getClass();
        ((BaseAdapter) channelAdapter).notifyDataSetChanged();
    }

    public final void scheduleFocusUpdate() {
        // Id of the channel that should get highlighted, or -1 for none
        int channelId = -1;
        // Any failed condition leaves -1, which clears the highlight: a missing list, a hidden
        // panel or a hidden channel list.
        if (this.lvC != null) {
            View panelView = this.panel;
            if (panelView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("panel");
                throw null;
            }
            if (panelView.getVisibility() == View.VISIBLE) {
                View channelList = this.lvC;
                if (channelList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("lvC");
                    throw null;
                }
                if (channelList.getVisibility() == View.VISIBLE) {
                    boolean fromList = false;
                    // With touchUsed set, the list's selection is ignored and the playing
                    // channel is used.
                    if (!touchUsed) {
                        if (lvC == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("lvC");
                            throw null;
                        }
                        if (lvC.hasFocus()) {
                            fromList = true;
                            if (lvC == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("lvC");
                                throw null;
                            }
                            Channel selected = (Channel) CollectionsKt.getOrNull(groupChannels, lvC.getSelectedItemPosition());
                            // A locked selection yields -1. It does not fall back to the playing
                            // channel, because fromList is already true.
                            channelId = selected != null && !selected.header ? selected.id : -1;
                        }
                    }
                    if (!fromList) {
                        Channel current = (Channel) CollectionsKt.getOrNull(channels, currentIndex);
                        channelId = current != null ? current.id : -1;
                    }
                }
            }
        }
        // An unchanged id does nothing, so a pending highlightTask keeps its original delay.
        if (channelId != focusedChannelId) {
            Handler handler = this.mainHandler;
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

    /*
     * Opens a channel from the channel list, shows scrolling titles, scales font sizes and reads the
     * current programme title for a channel. openChannel skips hidden entries, clears the retry and
     * error state and archive position, and cancels any pending task. It then builds audio and
     * subtitle track settings from per-channel overrides or defaults, applies them to the player, and
     * only after that starts playback and refreshes the UI. getProgramTitle reads the per-channel
     * programme cache, and getStringOrDefault reads string values from tr.
     */

    /**
     * Does nothing when channels is empty or every entry is hidden. Otherwise it opens the
     * channel at index, or the nearest visible one.
     */
    public final void openChannel(int index) {
        if (!this.channels.isEmpty()) {
            ArrayList channels = this.channels;
            if (channels == null || !channels.isEmpty()) {
                int size = channels.size();
                int i = 0;
                while (i < size) {
                    Object item = channels.get(i);
                    i++;
                    // This loop only checks that at least one visible channel exists. The first
                    // visible entry it meets triggers the real work and the method returns.
                    if (!((Channel) item).header) {
                        // Clamps the request to the list. For example, with 5 channels, index 10
                        // becomes 4 and -2 becomes 0.
                        int target = RangesKt.coerceIn(index, 0, this.channels.size() - 1);
                        if (((Channel) this.channels.get(target)).header) {
                            // Look for a visible channel from the target onwards, then back towards the start
                            IntRange forward = RangesKt.until(target, this.channels.size());
                            // The backward range starts at target again, so target appears twice.
                            // That is harmless because it is already known to be hidden. For
                            // example, target 3 with 6 channels gives candidates 3,4,5,3,2,1,0.
                            IntProgression backward = RangesKt.downTo(target, 0);
                            List candidates;
                            if ((Object) forward instanceof Collection) {
                                candidates = CollectionsKt.plus((Collection) (Object) forward, backward);
                            } else {
                                candidates = new ArrayList<>();
                                CollectionsKt.addAll(candidates, forward);
                                CollectionsKt.addAll(candidates, backward);
                            }
                            int candidateCount = candidates.size();
                            int j = 0;
                            Object found;
                            int candidate;
                            do {
                                if (j >= candidateCount) {
                                    found = null;
                                    break;
                                }
                                found = candidates.get(j);
                                j++;
                                candidate = ((Number) found).intValue();
                            } while (((Channel) this.channels.get(candidate)).header);
                            Integer visible = (Integer) found;
                            // With no visible candidate, the method returns before any state is
                            // changed.
                            if (visible == null) {
                                return;
                            }
                            target = visible;
                        }
                        switchCount++;
                        // Cancels the pending task so a callback queued for the previous channel
                        // cannot run after the switch.
                        PlayerMenuTask task = pendingRetry;
                        if (task != null) {
                            this.mainHandler.removeCallbacks(task);
                        }
                        pendingRetry = null;
                        retryCount = 0;
                        currentIndex = RangesKt.coerceIn(target, 0, this.channels.size() - 1);
                        videoWidth = 0;
                        videoHeight = 0;
                        setErrorVisible(false);
                        Channel channel = (Channel) this.channels.get(currentIndex);
                        int id = channel.id;
                        activeSchedule = null;
                        anchorTime = 0L;
                        lastPosition = 0L;
                        archiveStart = 0L;
                        if (seekTask != null) this.mainHandler.removeCallbacks(seekTask);
                        // Per-channel track overrides: "a" = audio, "s" = subtitles
                        HashMap overrides = (HashMap) trackChoices.get(id);
                        String audio;
                        // The override wins. Otherwise the default audio language is used as
                        // "l:<lang>", and an empty string means no language preference.
                        if (overrides == null || (audio = (String) overrides.get("a")) == null) {
                            if (audioLang.length() > 0) {
                                audio = "l:" + audioLang;
                            } else {
                                audio = "";
                            }
                        }
                        String subtitles;
                        // Without an override or default subtitle language, subtitles fall back to
                        // "off".
                        if (overrides == null || (subtitles = (String) overrides.get("s")) == null) {
                            if (subtitleLang.length() > 0) {
                                subtitles = "l:" + subtitleLang;
                            } else {
                                subtitles = "off";
                            }
                        }
                        // Reset to -1 before parsing, so an index from the previous channel never
                        // carries over.
                        pendingAudioIndex = -1;
                        pendingSubtitleIndex = -1;
                        ExoPlayer videoPlayer = this.player;
                        if (videoPlayer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("p");
                            throw null;
                        }
                        TrackSelectionParameters config = videoPlayer.getTrackSelectionParameters();
                        TrackSelectionParameters.Builder builder = config.buildUpon();
                        // Clears overrides left by the previous channel, so only the choices
                        // worked out below apply.
                        builder.clearOverrides();
                        // "l:" selects by language, "i:" by track index
                        if (audio.startsWith("l:")) {
                            builder.setPreferredAudioLanguage(audio.substring(2));
                        } else if (audio.startsWith("i:")) {
                            builder.setPreferredAudioLanguage(null);
                            // A value that is not a number, such as "i:x", leaves pendingAudioIndex
                            // at -1.
                            Integer trackIndex = StringsKt.toIntOrNull(audio.substring(2));
                            pendingAudioIndex = trackIndex != null ? trackIndex.intValue() : -1;
                        } else {
                            builder.setPreferredAudioLanguage(null);
                        }
                        // "off" disables the text track type. "l:" enables it and sets a preferred
                        // text language. "i:" disables it and stores the index in pendingSubtitleIndex. Any
                        // other string leaves the builder's setting for that track type as it was.
                        if (subtitles.equals("off")) {
                            builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true);
                        } else if (subtitles.startsWith("l:")) {
                            builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false);
                            builder.setPreferredTextLanguage(subtitles.substring(2));
                        } else if (subtitles.startsWith("i:")) {
                            builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true);
                            Integer trackIndex = StringsKt.toIntOrNull(subtitles.substring(2));
                            pendingSubtitleIndex = trackIndex != null ? trackIndex.intValue() : -1;
                        }
                        if (videoPlayer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("p");
                            throw null;
                        }
                        // The track parameters are applied before startPlayback so the new stream
                        // starts with them.
                        videoPlayer.setTrackSelectionParameters(builder.build());
                        showRadio(channel);
                        appendLog("open ch " + id + " " + channel.name + " native");
                        // Playback starts from the channel URL with a null second argument and
                        // position 0, matching the archive fields cleared above.
                        startPlayback(channel.url, null, 0L);
                        updateUi();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Makes the title single-line. A selected title scrolls without end; an unselected one ends
     * with an ellipsis.
     */
    public final void setTextMarquee(TextView title, boolean selected) {
        title.setSingleLine(true);
        if (selected) {
            title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            title.setMarqueeRepeatLimit(-1);
            title.setSelected(true);
            return;
        }
        // A title that is already scrolling keeps scrolling while lvC has focus, unless
        // touchUsed is set.
        if (title.isSelected() && !touchUsed) {
            View channelList = this.lvC;
            if (channelList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("lvC");
                throw null;
            }
            if (channelList.hasFocus()) {
                return;
            }
        }
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setSelected(false);
    }

    /**
     * Returns base unchanged when scaling is disabled. Otherwise it multiplies by 0.72 or 0.85
     * depending on isFeatureEnabled(); for example, 20 becomes 14.4 or 17.
     */
    public final float scaleFontSize(float base) {
        if ((Boolean) disableScaling.getValue()) {
            return base;
        }
        return base * (isFeatureEnabled() ? 0.72F : 0.85F);
    }

    /**
     * Returns null when the channel has no cached result, the result has no list, or no programme
     * is running now.
     */
    public final String getProgramTitle(int channelId, boolean includeDesc) {
        long now = System.currentTimeMillis();
        Pair result = (Pair) this.epgCache.get(channelId);
        if (result != null) {
            Iterable programs = (List) result.getSecond();
            if (programs != null) {
                // Find the program that is running right now
                Iterator iterator = programs.iterator();
                Object found;
                EpgProgram program;
                long start;
                do {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = iterator.next();
                    program = (EpgProgram) found;
                    start = program.startTime;
                } while (now >= program.endTime || start > now);
                EpgProgram current = (EpgProgram) found;
                if (current == null) {
                    return null;
                }
                String title = current.title;
                // The description is trimmed before it is checked and shown.
                String description = StringsKt.trim(current.description).toString();
                String cleaned;
                // The description is dropped when it is the literal text "null" or is contained in
                // the title, so it never repeats the title.
                if (!Intrinsics.areEqual(description, "null") && !StringsKt.contains(title, description, false)) {
                    // Collapses every run of whitespace into one space. For example, "News\n\n
                    // today" becomes "News today".
                    Pattern pattern = Pattern.compile("\\s+");
                    cleaned = pattern.matcher(description).replaceAll(" ");
                } else {
                    cleaned = "";
                }
                // The title and description are joined with a middle-dot separator only when the
                // caller asks for it and a description is left.
                return includeDesc && cleaned.length() > 0 ? new StringBuilder(title).append("   \u00b7   ").append(cleaned).toString() : title;
            }
        }
        return null;
    }

    /**
     * Values in tr that are missing or not strings return defaultValue.
     */
    public final String getStringOrDefault(String key, String defaultValue) {
        Object value = tr.get(key);
        String text;
        if (value instanceof String) {
            text = (String) value;
        } else {
            text = null;
        }
        if (text == null) {
            return defaultValue;
        }
        return text;
    }
}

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
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.media3.ui.SubtitleView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.a9;
import unnamed.ao;
import unnamed.AnswerListener;
import unnamed.HideInfoTask;
import unnamed.bo;
import unnamed.PlayerMenuTask;
import unnamed.ListFocusTask;
import unnamed.ColorSupplier;
import unnamed.ei;
import unnamed.f70;
import unnamed.fz0;
import unnamed.g70;
import unnamed.BitmapCache;
import unnamed.h70;
import unnamed.hw;
import unnamed.i70;
import unnamed.iw;
import unnamed.j70;
import unnamed.TaskRunnable;
import unnamed.k5;
import unnamed.k70;
import unnamed.m70;
import unnamed.mf0;
import unnamed.PlaybackControls;
import unnamed.pp;
import unnamed.rc0;
import unnamed.rz;
import unnamed.s31;
import unnamed.ClickAction;
import unnamed.sh0;
import unnamed.t00;
import unnamed.t70;
import unnamed.tc;
import unnamed.tj;
import unnamed.tz;
import unnamed.ul0;
import unnamed.vl0;
import unnamed.vx0;
import unnamed.w50;
import unnamed.wl0;
import unnamed.IdEncoder;
import unnamed.ControlClickListener;
import unnamed.Channel;
import unnamed.PlayerTask;
import unnamed.EpgProgram;
import unnamed.yu;

public final class PlayerActivity extends Activity {
    public static Map sharedState;
    public boolean menuOpen;
    public ListView programList;
    public SubtitleView subtitleView;
    public TextView programTitle;
    public ListView dateList;
    public TaskRunnable previewTask;
    public ScrollView detailScroll;
    public LinearLayout epgColumn;
    public boolean epgEnabled;
    public boolean searchActive;
    public LinearLayout searchBar;
    public LinearLayout hintContainer;
    public long lastKeyTime;
    public LinearLayout dateColumn;
    public PlayerTask clockTask;
    public LinearLayout settingsPanel;
    public EpgProgram currentProgram;
    public ListView settingsList;
    public long zapTime;
    public TextView hintText;
    public TextView statusText;
    public long lastSeekTime;
    public long seekTarget;
    public long bufferStart;
    public PlayerMenuTask retryTask;
    public TaskRunnable zapTask;
    public PlayerTask seekTask;
    public boolean seeking;
    public PlayerTask overlayHideTask;
    public int playToken;
    public PlayerTask infoHideTask;
    public int failCount;
    public PlayerTask menuHideTask;
    public PlayerTask thumbHideTask;
    public int seekStep;
    public int channelIndex;
    public boolean archiveMode;
    public int groupIndex;
    public boolean numberInput;
    public pp player;
    public long archiveStart;
    public LinearLayout controlBar;
    public sh0 playerView;
    public int numberBuffer;
    public ImageView playButton;
    public FrameLayout overlay;
    public ImageView prevButton;
    public ImageView channelLogo;
    public ImageView nextButton;
    public ImageView rewindButton;
    public TextView channelName;
    public ImageView forwardButton;
    public TextView channelNumber;
    public long seekPosition;
    public LinearLayout infoBar;
    public long seekDuration;
    public TextView nowTitle;
    public LinearLayout seekBarBox;
    public ImageView infoLogo;
    public TextView seekTime;
    public TextView nowTime;
    public TextView seekTotal;
    public TextView nextTitle;
    public TextView seekLabel;
    public int lastKeyCode;
    public TextView nextTime;
    public ProgressBar seekProgress;
    public TextView clockText;
    public TextView seekHint;
    public TextView dateText;
    public LinearLayout menuPanel;
    public TextView menuTitle;
    public LinearLayout numberBox;
    public TextView groupTitle;
    public View dimView;
    public ProgressBar loadingSpinner;
    public LinearLayout thumbBox;
    public ImageView numberLogo;
    public LinearLayout listPanel;
    public ImageView thumbImage;
    public TextView numberText;
    public ListView groupListView;
    public TextView thumbTime;
    public TextView numberName;
    public ListView channelListView;
    public TextView errorText;
    public FrameLayout listFrame;
    public long errorTime;
    public boolean errorShown;
    public Channel currentChannel;
    public PlaybackControls controls;
    public ListView favoritesList;
    /**
     * Bound to the main looper, so the retry, focus and other tasks posted through it run on the
     * UI thread in post order.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ArrayList channels = new ArrayList<>();
    public Map groups = bo.k;
    public final ArrayList groupNames = new ArrayList<>();
    public final ArrayList visibleChannels = new ArrayList<>();
    public final HashSet favorites = new HashSet<>();
    public String pinCode = "0000";
    public final HashSet lockedGroups = new HashSet<>();
    public String currentGroup = "*";
    /**
     * scheduleRetry does nothing while this list is empty.
     */
    public ArrayList streamUrls = new ArrayList<>();
    public boolean firstLaunch = true;
    public final HashMap channelPositions = new HashMap<>();
    public String playMode = "live";
    public long epgRefreshMs = 300000L;
    public int zoomWidth = 100;
    public int zoomHeight = 100;
    public String epgUrl = "";
    public int epgDays = 8;
    public String playlistUrl = "";
    public TimeZone timeZone;
    public String userAgent;
    public String referer;
    public boolean showLoading;
    public long resumePosition;
    public long startedAt;
    public String lastUrl;
    public final PlayerTask infoTask;
    public List programs;
    public Locale locale;
    public List dates;
    public final HashSet expandedGroups;
    public ArrayList epgChannels;
    public String epgGroup;
    public List epgPrograms;
    public String epgChannelId;
    public String epgTitle;
    public final HashMap epgCache;
    public int epgSelection;
    public int dateSelection;
    public final fz0 accent;
    public final fz0 primaryText;
    public final fz0 surface;
    public final fz0 surfaceVariant;
    public final fz0 surfaceHigh;
    public final int panelAlpha;
    public final int mutedColor;
    public final int amberColor;
    public final int orangeColor;
    public final int highlightColor;
    public final int blueColor;
    public final int lightOrangeColor;
    public final int greenColor;
    public final int yellowColor;
    public final fz0 listWidth;
    public final fz0 itemHeight;
    public final HashMap logoViews;
    public int focusedChannel;
    public int focusedGroup;
    public final PlayerTask tickTask;
    public final BitmapCache bitmapCache;
    public final HashSet failedLogos;
    public final ExecutorService logoExecutor;
    public final Set loadingLogos;
    public final HashMap logoUrls;
    public final HashMap thumbCache;
    public final HashSet missingThumbs;
    public final LruCache thumbBitmaps;
    public final HashSet loadingThumbs;
    public final HashMap thumbBases;
    public final ExecutorService thumbExecutor;
    public String thumbKey;
    public List settingsItems;
    public int settingsPage;
    public List hints;
    public AnswerListener thumbIdEncoder;
    public final HideInfoTask infoHider;
    public String seekTitle;
    public String seekChannel;
    public final ArrayList history;
    public String historyKey;
    public final PlayerTask historyTask;
    public final HideInfoTask overlayHider;
    public final fz0 prefs;

    /**
     * Field order matters here: the accent and surface color sources are created before themeColor
     * is called, and that call reads them.
     */
    public PlayerActivity() {
        TimeZone zone = TimeZone.getDefault();
        timeZone = zone;
        userAgent = "";
        referer = "";
        showLoading = true;
        // A value of -1 is the initial marker; positions taken from a playing stream are never
        // negative.
        resumePosition = -1L;
        startedAt = System.currentTimeMillis();
        lastUrl = "";
        infoTask = new PlayerTask(10, this);
        ao empty = ao.k;
        programs = empty;
        Locale locale = Locale.getDefault();
        this.locale = locale;
        dates = empty;
        expandedGroups = new HashSet<>();
        epgChannels = new ArrayList<>();
        epgGroup = "*";
        epgPrograms = empty;
        epgChannelId = "";
        epgTitle = "";
        epgCache = new HashMap<>();
        // Both selections start at -1, which is outside any list index.
        epgSelection = -1;
        dateSelection = -1;
        ColorSupplier accentSource = new ColorSupplier(3);
        accent = new fz0(accentSource);
        ColorSupplier textSource = new ColorSupplier(4);
        primaryText = new fz0(textSource);
        ColorSupplier surfaceSource = new ColorSupplier(5);
        surface = new fz0(surfaceSource);
        ColorSupplier variantSource = new ColorSupplier(6);
        surfaceVariant = new fz0(variantSource);
        ColorSupplier highSource = new ColorSupplier(7);
        surfaceHigh = new fz0(highSource);
        panelAlpha = 70;
        mutedColor = -6642771;
        amberColor = -871100;
        orangeColor = -30178;
        this.highlightColor = -7353857;
        blueColor = -11549705;
        this.lightOrangeColor = -18611;
        greenColor = -8271996;
        yellowColor = -10929;
        // Runs only after the accent, surface, surfaceVariant and surfaceHigh fields are assigned,
        // since themeColor reads all four.
        themeColor(-266986976);
        ControlClickListener widthSource = new ControlClickListener(0, this);
        listWidth = new fz0(widthSource);
        ControlClickListener heightSource = new ControlClickListener(1, this);
        itemHeight = new fz0(heightSource);
        logoViews = new HashMap<>();
        focusedChannel = -1;
        focusedGroup = -1;
        tickTask = new PlayerTask(0, this);
        bitmapCache = new BitmapCache(25165824);
        failedLogos = new HashSet<>();
        // Logo loading gets four worker threads and thumbnail loading gets two, so slow logo
        // downloads cannot use up the thumbnail workers.
        logoExecutor = Executors.newFixedThreadPool(4);
        // This is the only set wrapped for synchronized access, so it can be touched from the
        // worker threads and from the UI thread.
        loadingLogos = Collections.synchronizedSet(new HashSet<>());
        logoUrls = new HashMap<>();
        thumbCache = new HashMap<>();
        missingThumbs = new HashSet<>();
        // A plain LruCache counts each entry as size 1, so it keeps at most 16 thumbnail bitmaps.
        thumbBitmaps = new LruCache<>(16);
        loadingThumbs = new HashSet<>();
        thumbBases = new HashMap<>();
        thumbExecutor = Executors.newFixedThreadPool(2);
        thumbKey = "";
        settingsItems = empty;
        settingsPage = 1;
        hints = empty;
        thumbIdEncoder = new IdEncoder(3);
        infoHider = new HideInfoTask(1, this);
        seekTitle = "";
        seekChannel = "";
        history = new ArrayList<>();
        historyKey = "";
        historyTask = new PlayerTask(12, this);
        overlayHider = new HideInfoTask(2, this);
        ControlClickListener prefsSource = new ControlClickListener(23, this);
        prefs = new fz0(prefsSource);
    }

    // Requests the URL once and returns the response code and the resolved "Location" header, if any.
    public static final rc0 probeUrl(String url, boolean followRedirects) {
        // The request blocks for up to five seconds to connect and up to five seconds to read, so
        // it must not run on the main thread.
        try {
            URLConnection connection = new URL(url).openConnection();
            // A URL that is not HTTP or HTTPS fails this cast, and the catch below turns that into
            // the (0, null) result.
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            httpConnection.setRequestProperty("User-Agent", "NRPlayer");
            httpConnection.setConnectTimeout(5000);
            httpConnection.setReadTimeout(5000);
            // When followRedirects is true, HttpURLConnection follows redirects itself, so the
            // code and header come from the final response.
            httpConnection.setInstanceFollowRedirects(followRedirects);
            int responseCode = httpConnection.getResponseCode();
            String headerField = httpConnection.getHeaderField("Location");
            httpConnection.disconnect();
            Integer code = responseCode;
            // A relative Location value is resolved against the requested URL, so callers always
            // get an absolute URL or null.
            String location = headerField != null ? new URL(new URL(url), headerField).toString() : null;
            return new rc0(code, location);
        } catch (Throwable e) {
            // Any failure, such as a malformed URL, a timeout or a network error, is reported as
            // code 0, which never equals 200.
            return new rc0(0, null);
        }
    }

    // Looks for a thumbnail folder of the channel for the last few hours; returns its base path and suffix.
    public static final rc0 findThumbBase(IdEncoder encoder, SimpleDateFormat format, String baseUrl, String channelId,
            String suffix) {
        // Channel ids longer than 64 characters, or with any character other than a letter, a
        // digit, underscore, dot or hyphen, return null without any request being made.
        Pattern pattern = Pattern.compile("^[A-Za-z0-9_.-]{1,64}$");
        if (pattern.matcher(channelId).matches()) {
            String thumbPath = baseUrl + "/nthumb/" + encoder.a(channelId) + "/";
            long currentTimeMillis = System.currentTimeMillis();
            // The offsets are tried in order: one hour ago, then now, then two hours ago. The
            // first stamp whose index file answers 200 wins, so a single call can make up to three
            // blocking requests.
            for (Number offset : (List<Number>) tc.j0(new Long[]{3600000L, 0L, 7200000L})) {
                long offsetMs = offset.longValue();
                String stamp = format.format(new Date(currentTimeMillis - offsetMs));
                // The probed URL is the folder path plus the formatted stamp, then ".json", then
                // the suffix. Redirects are followed so that a moved file still counts.
                if (((Number) probeUrl(new StringBuilder(thumbPath).append(stamp).append(".json").append(suffix).toString(), true).k)
                        .intValue() == 200) {
                    return new rc0(thumbPath, suffix);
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
        // 0x10 is Gravity.CENTER_VERTICAL, so the caller's horizontal gravity is always combined
        // with vertical centering.
        view.setGravity(gravity | 0x10);
        view.setLetterSpacing(0.03F);
        view.setIncludeFontPadding(false);
        return view;
    }

    /**
     * The spans cover only the newly appended arrow, from the old length to the new one, making it
     * 1.7 times larger, bold (StyleSpan 1) and drawn in the accent color.
     */
    public static final void appendArrow(SpannableStringBuilder builder, PlayerActivity activity, String arrow) {
        int length = builder.length();
        builder.append(arrow);
        builder.setSpan(new RelativeSizeSpan(1.7F), length, builder.length(), 0);
        builder.setSpan(new StyleSpan(1), length, builder.length(), 0);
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
    public static m70 buildMediaItem(String url, Long tag, long clipStartMs) {
        a9 clipping = new a9(2);
        new tj(22);
        List streamKeys = Collections.EMPTY_LIST;
        rz emptyMap = tz.l;
        wl0 emptyList = wl0.o;
        h70 liveBuilder = new h70();
        k70 requestMetadata = k70.a;
        Uri uri;
        if (url == null) {
            uri = null;
        } else {
            uri = Uri.parse(url);
        }
        // The HLS MIME type is set only when vx0.k0 matches the ".m3u8" text. Otherwise it stays
        // null.
        String mimeType = vx0.k0(url, ".m3u8") ? "application/x-mpegURL" : null;
        Long tagValue = tag != null ? tag : null;
        // Zero or negative clip starts keep the default clipping built above.
        if (clipStartMs > 0L) {
            a9 clipBuilder = new a9(2);
            long startUs = s31.P(clipStartMs);
            ei.e(startUs >= 0L);
            clipBuilder.a = startUs;
            clipping = new f70(clipBuilder).a();
        }
        j70 localConfig = uri != null
                ? new j70(uri, mimeType, null, streamKeys, emptyList, tagValue, -9223372036854775807L)
                : null;
        return new m70("", new g70(clipping), localConfig, new i70(liveBuilder), t70.B, requestMetadata);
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
                if (t00.c(textView.getTag(), "b")) {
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
     * Calendar fields 11 to 14 are hour of day, minute, second and millisecond. Zeroing them gives
     * local midnight of the same day in the device's default time zone.
     */
    public static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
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
            baseColor = activity.blueColor;
        } else {
            baseColor = activity.mutedColor;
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
     * The width is truncated after scaling and the height is -1, which is MATCH_PARENT. For
     * example, width 1000 with fraction 0.35 gives 350 pixels, plus a 3 dp right margin.
     */
    public static final LinearLayout.LayoutParams widthParams(int width, PlayerActivity activity, double fraction) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width * fraction), -1);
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
     * The EPG column is shown only when there are programs and EPG display is enabled. Visibility
     * 0 means VISIBLE, 4 INVISIBLE and 8 GONE.
     */
    public final void updateEpgColumn() {
        boolean empty = epgPrograms.isEmpty();
        boolean showEpg = !empty && epgEnabled;
        setGroupVisibility(epgColumn, showEpg ? 0 : 8);
        int detailVisibility = 8;
        // The detail scroll appears only beside a visible EPG column, and only while the group
        // list is not visible.
        if (showEpg && groupListView.getVisibility() != 0) {
            detailVisibility = 0;
        }
        detailScroll.setVisibility(detailVisibility);
        // INVISIBLE rather than GONE keeps the hint's space in the layout. This requires
        // hintContainer to have at least two children.
        hintContainer.getChildAt(1).setVisibility(empty ? 4 : 0);
    }

    /**
     * Creates a padded image button tinted with -1, which is opaque white. It uses the theme's
     * borderless selectable background and routes clicks to onClick through ClickAction.
     */
    public final ImageView iconButton(int resId, String description, yu onClick) {
        ImageView view = new ImageView(this);
        view.setImageResource(resId);
        view.setColorFilter(-1);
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
        // Only one retry can be pending, because retryTask must be null. Nothing is scheduled
        // after 40 failures or when there are no stream URLs.
        if (retryTask == null && failCount < 40 && !this.streamUrls.isEmpty()) {
            appendLog("fail #" + ++failCount);
            // The counter is incremented before this check, so the error view appears from the
            // second failure on, not the first.
            if (failCount >= 2) {
                setErrorVisible(true);
            }
            showLoading = true;
            int token = playToken;
            // The task keeps the playToken current at scheduling time, and retryTask holds it so
            // that further calls are ignored while it is pending.
            PlayerMenuTask task = retryTask = new PlayerMenuTask(this, token, 1);
            int step = k5.k(failCount - 1, 0, 5);
            // The index into the six-entry delay table has to stay within 0 to 5, the bounds given
            // to k5.k.
            long delay = (new int[]{2, 3, 5, 8, 10, 15})[step] * 1000L;
            mainHandler.postDelayed(task, delay);
        }
    }

    // Colors every match of the search pattern in the text.
    public final SpannableStringBuilder highlightMatches(String text) {
        // Builds the spans on a copy of the text, so the input string itself is not changed.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        vl0 regex = new vl0();
        if (text.length() < 0) {
            throw new IndexOutOfBoundsException("Start index out of bounds: 0, input length: " + text.length());
        }
        mf0 firstMatch = new mf0(1, regex, text);
        ul0 nextMatch = ul0.r;
        iw matches = new iw(firstMatch);
        hw iterator = new hw(matches);
        while (iterator.hasNext()) {
            Matcher matcher = ((w50) iterator.next()).a;
            // Each match is colored with highlightColor over the range that k5.g0 builds from the
            // matcher's start and end, with one added to the range's upper bound for the span end.
            builder.setSpan(new ForegroundColorSpan(highlightColor), k5.g0(matcher.start(), matcher.end()).k,
                    k5.g0(matcher.start(), matcher.end()).l + 1, 0);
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
        Handler handler = this.mainHandler;
        handler.post(focusTask);
        handler.post(new PlayerTask(3, this));
    }

    // Maps the built-in dark palette colors to the current theme, keeping the alpha of the given color.
    public final int themeColor(int color) {
        // If the surface color is unavailable, the color is returned unchanged. A missing variant
        // falls back to the surface color, and a missing high color falls back to the variant.
        Integer surfaceValue = (Integer) surface.a();
        if (surfaceValue != null) {
            int mapped = surfaceValue;
            Integer variantValue = (Integer) surfaceVariant.a();
            int variant;
            if (variantValue != null) {
                variant = variantValue;
            } else {
                variant = mapped;
            }
            Integer highValue = (Integer) surfaceHigh.a();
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
        return ((Number) accent.a()).intValue();
    }

    /**
     * The key is cleared even when thumbBox has not been created yet. In that case there is no
     * view to hide.
     */
    public final void hideThumb() {
        thumbKey = "";
        View box = this.thumbBox;
        if (box != null) {
            box.setVisibility(8);
        }
    }
}

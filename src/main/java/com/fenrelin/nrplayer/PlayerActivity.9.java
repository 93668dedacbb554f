/*
 * Builds a full-screen player screen for live channels, radio or a single on-demand stream,
 * configured entirely from the static sharedCache map. onCreate reads every setting and the
 * channel, group, favourite and locked lists out of that map into fields, falling back to defaults
 * for missing or wrongly typed entries. It then picks the navigable channel list and the start
 * index, creates the Player and stacks all overlay views into one FrameLayout, where later
 * children draw on top. Only after setContentView does it register player, track and back
 * listeners and start playback, so the views those listeners touch already exist.
 */
package com.fenrelin.nrplayer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.ui.SubtitleView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import unnamed.ArrayUtils;
import unnamed.BackCallback;
import unnamed.BackDispatcherCompat;
import unnamed.BooleanProvider;
import unnamed.CachedResult;
import unnamed.Channel;
import unnamed.EmptyLists;
import unnamed.EmptyMaps;
import unnamed.EventHub;
import unnamed.FontScaleListener;
import unnamed.HideInfoTask;
import unnamed.IntParser;
import unnamed.LayoutChangeListener;
import unnamed.Lists;
import unnamed.ListUtils;
import unnamed.MathUtils;
import unnamed.ActivityPlayerListener;
import unnamed.TrackListener;
import unnamed.PlayerFactory;
import unnamed.PlayerItemClickListener;
import unnamed.PlayerTask;
import unnamed.Player;
import unnamed.PlayerView;
import unnamed.SpinnerView;
import unnamed.SubtitleStyle;

public final class PlayerActivity extends Activity {
    /**
     * Static, so it must be filled before the activity is created; onCreate reads it once, and a
     * null value means every setting takes its default.
     */
    public static Map sharedCache;
    /**
     * Holds the "root" entry from the cache, false unless that entry is a Boolean.
     */
    public boolean autoPlay;
    public SubtitleView extraSubtitleView;
    public ListView channelList;
    public LinearLayout bottomBarLayout;
    public ListView menuList;
    public TextView exitQuestion;
    public boolean radioMode;
    public int switchCount;
    public Player player;
    public long lastActionMs;
    public PlayerView playerView;
    public FrameLayout spinner;
    public ImageView bufferIcon;
    public ImageView logoView;
    public TextView errorBox;
    public ImageView muteIcon;
    public TextView infoChannel;
    public ImageView infoLogo;
    /**
     * Index into channels, not into categoryChannels; onCreate sets it to the position of the
     * "startId" channel, or 0 when no channel has that id.
     */
    public int currentIndex;
    public LinearLayout rootLayout;
    public TextView infoNext;
    public View divider;
    public ProgressBar progressBar;
    public LinearLayout thumbBox;
    public ImageView radioLogo;
    public ImageView iconImage;
    public TextView clockView;
    public TextView thumbTime;
    public TextView dateView;
    public TextView hintView;
    public FrameLayout exitBox;
    public Channel currentChannel;
    public ListView detailList;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the map stored under "tr", or the shared empty map when that entry is absent or not a
     * Map.
     */
    public Map channelMap = EmptyMaps.INSTANCE;
    /**
     * Every Channel parsed from the "channels" entry, in input order and without any group
     * filtering.
     */
    public final ArrayList categoryChannels = new ArrayList<>();
    /**
     * One (id, name) entry per map in the "groups" list; both values are stringified.
     */
    public final ArrayList groupItems = new ArrayList<>();
    /**
     * String forms of the "locked" list entries, so numeric and text ids compare the same way.
     */
    public final HashSet hiddenKeys = new HashSet<>();
    /**
     * Holds the "pin" entry, "0000" when it is absent or not a String.
     */
    public String channelCode = "0000";
    /**
     * Integer ids from "favs"; every entry must be a Number or onCreate throws.
     */
    public final HashSet favoriteIds = new HashSet<>();
    public String groupFilter = "*";
    /**
     * The list actually navigated and played; it is replaced wholesale, so other code should not
     * keep references to an old instance.
     */
    public ArrayList channels = new ArrayList<>();
    /**
     * Holds the "live" flag: true plays channels by index, false plays the single "url" entry as
     * on-demand content. It also selects which subtitle size setting applies.
     */
    public boolean autoPlay2 = true;
    /**
     * Becomes "radio" only when the cache's "isRadio" entry is Boolean TRUE.
     */
    public String mode = "live";
    /**
     * Defaults to 300000 ms, five minutes; "epgTtl" can only raise it or lower it to one minute.
     */
    public long cacheTtlMs = 300000L;
    /**
     * Subtitle size percent for live playback ("subLive"); 100 leaves embedded font sizes in
     * effect.
     */
    public int maxItems = 100;
    /**
     * Same percent for on-demand playback ("subVod").
     */
    public int maxItems2 = 100;
    /**
     * Holds the "subFont" name that onCreate maps to a subtitle Typeface.
     */
    public String searchQuery = "";
    /**
     * Holds "subPos", the subtitle bottom padding in percent of view height, clamped to 0–30 when
     * applied.
     */
    public int columnCount = 8;
    public String baseUrl = "";
    /**
     * Stays null unless "tz" is a non-empty string.
     */
    public TimeZone timeZone;
    public String lastUrl;
    public long lastChannelTime;
    public String lastTitle;
    public final PlayerTask autoHideTask2;
    /**
     * Holds the navigation entries (home, live, radio, movies, series, settings, exit), not
     * channels.
     */
    public List filteredChannels;
    public Locale locale;
    public String audioLang;
    public String defaultSubtitleTrack;
    /**
     * Per-key string maps from "trk", keyed by the integer value of each outer key.
     */
    public final HashMap channelOverrides;
    public final int accentColor;
    public final int secondaryColor;
    public final int colorHighlight;
    /**
     * Holds the two exit dialog labels, exit then cancel, not audio tracks.
     */
    public List audioTracks;
    public final HideInfoTask clickListener;
    /**
     * In on-demand mode this holds the stream title from the cache.
     */
    public String lastError;
    public final BooleanProvider lazyGestures;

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
        Map cache = sharedCache != null ? sharedCache : EmptyMaps.INSTANCE;

        Object trObj = cache.get("tr");
        Map trMap = trObj instanceof Map ? (Map) trObj : null;
        this.channelMap = trMap != null ? trMap : EmptyMaps.INSTANCE;

        Object liveObj = cache.get("live");
        this.autoPlay2 = liveObj instanceof Boolean ? (Boolean) liveObj : true;

        Object channelsObj = cache.get("channels");
        List channelsList = channelsObj instanceof List ? (List) channelsObj : EmptyLists.INSTANCE;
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
                this.categoryChannels.add(channel);
            }
        }

        Object groupsObj = cache.get("groups");
        List groupsList = groupsObj instanceof List ? (List) groupsObj : EmptyLists.INSTANCE;
        Iterator grIter = groupsList.iterator();
        while (grIter.hasNext()) {
            Object groupEntry = grIter.next();
            Map group = groupEntry instanceof Map ? (Map) groupEntry : null;
            if (group != null) {
                String id = String.valueOf(group.get("id"));
                String name = String.valueOf(group.get("name"));
                // Each group entry is stringified the same way as channel names, so an id given as
                // 3 and one given as "3" are treated alike.
                CachedResult item = new CachedResult(id, name);
                this.groupItems.add(item);
            }
        }

        Object favsObj = cache.get("favs");
        List favsList = favsObj instanceof List ? (List) favsObj : EmptyLists.INSTANCE;
        Iterator favIter = favsList.iterator();
        while (favIter.hasNext()) {
            Object fav = favIter.next();
            // Each favourite is unboxed to Integer so that membership tests with int channel ids
            // match; a long 5 and an int 5 become the same entry.
            Integer favInt = ((Number) fav).intValue();
            this.favoriteIds.add(favInt);
        }

        Object lockedObj = cache.get("locked");
        List lockedList = lockedObj instanceof List ? (List) lockedObj : EmptyLists.INSTANCE;
        Iterator lockedIter = lockedList.iterator();
        while (lockedIter.hasNext()) {
            Object locked = lockedIter.next();
            // Locked entries go through String.valueOf, so the set can hold ids of any type.
            this.hiddenKeys.add(String.valueOf(locked));
        }

        Object pinObj = cache.get("pin");
        String pin = pinObj instanceof String ? (String) pinObj : null;
        this.channelCode = pin != null ? pin : "0000";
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
                this.cacheTtlMs = ttl;
            }
        }
        Object groupObj = cache.get("group");
        String groupFilter = groupObj instanceof String ? (String) groupObj : null;
        // The group may not exist among the channels; the fallback after filterChannels handles
        // that case.
        this.groupFilter = groupFilter != null ? groupFilter : GROUP_ALL;
        Object rootObj = cache.get("root");

        Boolean rootFlag = rootObj instanceof Boolean ? (Boolean) rootObj : false;
        this.autoPlay = rootFlag;
        Object tsObj = cache.get("tsBase");
        String tsBase = tsObj instanceof String ? (String) tsObj : null;
        this.baseUrl = tsBase != null ? tsBase : "";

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
        this.defaultSubtitleTrack = sLang != null ? sLang : "";
        Object subLiveObj = cache.get("subLive");
        Number subLive = subLiveObj instanceof Number ? (Number) subLiveObj : null;
        // Both size percents default to 100, which skips the explicit subtitle size further down.
        this.maxItems = subLive != null ? subLive.intValue() : 100;
        Object subVodObj = cache.get("subVod");
        Number subVod = subVodObj instanceof Number ? (Number) subVodObj : null;
        this.maxItems2 = subVod != null ? subVod.intValue() : 100;
        Object subFontObj = cache.get("subFont");
        String subFont = subFontObj instanceof String ? (String) subFontObj : null;
        this.searchQuery = subFont != null ? subFont : "";
        Object subPosObj = cache.get("subPos");
        Number subPos = subPosObj instanceof Number ? (Number) subPosObj : null;
        // Default 8 gives a bottom padding fraction of 0.08.
        this.columnCount = subPos != null ? subPos.intValue() : 8;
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
                Integer keyInt = IntParser.parseOrNull(keyStr);
                if (keyInt != null) {
                    Map overrideMap = value instanceof Map ? (Map) value : null;
                    if (overrideMap != null) {
                        HashMap trackOverride = new HashMap();
                        Iterator overIter = overrideMap.entrySet().iterator();
                        while (overIter.hasNext()) {
                            Map.Entry overEntry = (Map.Entry) overIter.next();
                            Object overKey = overEntry.getKey();
                            Object overValue = overEntry.getValue();
                            String keyStr2 = String.valueOf(overKey);
                            String valStr = String.valueOf(overValue);
                            trackOverride.put(keyStr2, valStr);
                        }
                        this.channelOverrides.put(keyInt, trackOverride);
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
        List navItems = EmptyLists.INSTANCE;
        if (Boolean.TRUE.equals(cache.get("navHome"))) {
            String label = getStringOrDefault("home", "Начало");
            CachedResult homeItem = new CachedResult(GROUP_HOME, label);
            navItems = Lists.listOf(homeItem);
        }
        String liveLabel = getStringOrDefault("live", "Телевизия");
        CachedResult liveItem = new CachedResult(GROUP_TV, liveLabel);
        ArrayList withLive = ListUtils.plus(navItems, Lists.listOf(liveItem));

        List radioItems = EmptyLists.INSTANCE;
        if (Boolean.TRUE.equals(cache.get("hasRadio"))) {
            String radioName = getStringOrDefault("radio", "Радио");
            CachedResult radioItem = new CachedResult(GROUP_RADIO, radioName);
            radioItems = Lists.listOf(radioItem);
        }
        ArrayList topGroups = ListUtils.plus(withLive, radioItems);
        CachedResult[] vodGroups = new CachedResult[4];
        vodGroups[0] = new CachedResult(GROUP_MOVIES, getStringOrDefault("movies", "Филми"));
        vodGroups[1] = new CachedResult(GROUP_SERIES, getStringOrDefault("series", "Сериали"));
        vodGroups[2] = new CachedResult(GROUP_SETTINGS, getStringOrDefault("settings", "Настройки"));
        vodGroups[3] = new CachedResult(GROUP_EXIT, getStringOrDefault("exit", "Изход"));
        this.filteredChannels = ListUtils.plus(topGroups, ArrayUtils.asList(vodGroups));
        // When the requested group yields no channels, the filter is reset to all and the visible
        // channel list is used instead, so a stale group setting does not leave the screen empty.
        ArrayList initialChannels = filterChannels(this.groupFilter);
        if (initialChannels.isEmpty()) {
            this.groupFilter = GROUP_ALL;
            initialChannels = new ArrayList(getVisibleTracks());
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

        Player newPlayer = PlayerFactory.create(this, useFfmpeg.booleanValue());
        this.player = newPlayer;
        // Logs the channel count from the full parsed list, not the filtered one.
        appendLog("native start ffmpeg=" + useFfmpeg + " channels=" + categoryChannels.size() + " group=" + this.groupFilter);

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
        this.playerView = pv;
        // First child, so every overlay added later draws above the video.
        layout.addView(pv, new android.widget.FrameLayout.LayoutParams(-1, -1));

        SubtitleView subtitleView = playerView.getSubtitleView();
        if (subtitleView != null) {
            Typeface font = null;
            // "mono", "serif", "sans" and "cond" select a font; any other value, including the
            // empty default, uses the default Typeface.
            switch (this.searchQuery) {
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
            SubtitleStyle style = new SubtitleStyle(-1, 0, 0, 1, -16777216, font);
            subtitleView.setStyle(style);

            if (!autoPlay2) {
                // outside live mode, subtitles are drawn by a separate view placed right above the player
                subtitleView.setVisibility(8);
                this.extraSubtitleView = new SubtitleView(this);
                ViewGroup parent = (ViewGroup) playerView.getParent();
                // Inserting at the player's index plus one puts the extra view directly above the
                // video but below every overlay added later.
                parent.addView(extraSubtitleView, parent.indexOfChild(playerView) + 1, new android.widget.FrameLayout.LayoutParams(-1, -1));
            }

            // From here on, settings apply only to the view that actually shows subtitles.
            subtitleView = extraSubtitleView != null ? extraSubtitleView : subtitleView;
            subtitleView.setStyle(style);

            // Example: subPos 45 is clamped to 30 and gives a padding fraction of 0.30; subPos 8
            // gives 0.08.
            int clampedCol = MathUtils.clamp(columnCount, 0, 30);
            float bottomPadding = clampedCol / 100.0f;
            subtitleView.setBottomPaddingFraction(bottomPadding);

            int maxItemsVal = autoPlay2 ? maxItems : maxItems2;
            float fontSizeFrac = maxItemsVal / 100.0f;
            // Only a non-default percent overrides sizes; 120 turns off embedded sizes and sets
            // 0.0533 × 1.2 ≈ 0.064 of the view height.
            if (maxItemsVal != 100) {
                subtitleView.setApplyEmbeddedFontSizes(false);
                subtitleView.setFractionalTextSize(0.0533f * fontSizeFrac);
            }

            // The listener gets the same percent, fraction and view, so later player events can
            // reapply the size.
            this.player.listeners.add(new FontScaleListener(this, maxItemsVal, subtitleView, fontSizeFrac));
        }

        // Full-screen gradient backdrop for radio mode, hidden until needed and stored in divider.
        View radioOverlay = new View(this);
        radioOverlay.setVisibility(8);
        radioOverlay.setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[] { remapColor(-15853022), remapColor(-15582403), remapColor(-16051176) }));
        this.divider = radioOverlay;
        layout.addView(radioOverlay, new android.widget.FrameLayout.LayoutParams(-1, -1));

        // Centred radio column, stored in rootLayout and hidden at start: logo, title (clockView),
        // hint, a second text line (dateView) and a fixed RADIO label.
        LinearLayout radioView = new LinearLayout(this);
        radioView.setOrientation(1);
        radioView.setGravity(1);
        radioView.setVisibility(8);
        this.rootLayout = radioView;

        ImageView radioImage = new ImageView(this);
        radioImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.radioLogo = radioImage;
        // isFeatureEnabled picks the smaller 150×100 dp logo size; otherwise the logo is 220×150
        // dp.
        radioView.addView(radioImage, isFeatureEnabled()
                ? new LinearLayout.LayoutParams(dp(150), dp(100))
                : new LinearLayout.LayoutParams(dp(220), dp(150)));

        TextView titleText = new TextView(this);
        titleText.setTextColor(-1);
        titleText.setTextSize(scaleFontSize(26.0f));
        titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
        titleText.setGravity(17);
        titleText.setPadding(0, dp(18), 0, 0);
        this.clockView = titleText;
        radioView.addView(titleText, new LinearLayout.LayoutParams(-2, -2));

        TextView hintText = new TextView(this);
        hintText.setTextColor(accentColor);
        hintText.setTextSize(scaleFontSize(28.0f));
        hintText.setGravity(17);
        hintText.setMaxLines(2);
        hintText.setEllipsize(TextUtils.TruncateAt.END);
        hintText.setPadding(dp(24), dp(12), dp(24), 0);
        hintText.setVisibility(8);
        this.hintView = hintText;
        radioView.addView(hintText, new LinearLayout.LayoutParams(-2, -2));

        TextView timeText = new TextView(this);
        timeText.setTextColor(colorHighlight);
        timeText.setTextSize(scaleFontSize(17.0f));
        timeText.setGravity(17);
        timeText.setMaxLines(2);
        timeText.setPadding(dp(24), dp(8), dp(24), 0);
        this.dateView = timeText;
        radioView.addView(timeText, new LinearLayout.LayoutParams(-2, -2));

        TextView radioLabel = new TextView(this);
        radioLabel.setText("♪  RADIO");
        radioLabel.setTextColor(accentColor);
        radioLabel.setTextSize(scaleFontSize(13.0f));
        radioLabel.setLetterSpacing(0.25f);
        radioLabel.setGravity(17);
        radioLabel.setPadding(0, dp(14), 0, 0);
        radioView.addView(radioLabel, new LinearLayout.LayoutParams(-2, -2));

        layout.addView(radioView, new android.widget.FrameLayout.LayoutParams(-2, -2, 17));

        // 76 dp loading indicator: the spinner fills the frame and a 42×30 dp channel logo sits in
        // its centre; the layout listener lets the spinner react to size changes.
        FrameLayout spinnerFrame = new FrameLayout(this);
        spinnerFrame.setVisibility(8);
        this.spinner = spinnerFrame;

        SpinnerView spinnerView = new SpinnerView(this);
        spinnerFrame.addView(spinnerView, new android.widget.FrameLayout.LayoutParams(-1, -1));

        ImageView logoImageView = new ImageView(this);
        logoImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoView = logoImageView;
        spinnerFrame.addView(logoImageView, new android.widget.FrameLayout.LayoutParams(dp(42), dp(30), 17));

        spinnerFrame.addOnLayoutChangeListener(new LayoutChangeListener(0, spinnerView));
        layout.addView(spinnerFrame, new android.widget.FrameLayout.LayoutParams(dp(76), dp(76), 17));

        // Error banner, hidden until playback fails; its text comes from getStringOrDefault with a
        // fallback.
        TextView errorText = new TextView(this);
        errorText.setTextColor(-1);
        errorText.setTextSize(scaleForTv(16.0f));
        errorText.setGravity(17);
        errorText.setPadding(dp(14), dp(10), dp(14), dp(10));
        errorText.setBackgroundColor(-1728053248);
        errorText.setText(getStringOrDefault("err", "Каналът не тръгва – нов опит…"));
        errorText.setVisibility(8);
        this.errorBox = errorText;
        layout.addView(errorText, new android.widget.FrameLayout.LayoutParams(-2, -2, 17));

        // The info panel is built here so that it stacks above the error banner and below the
        // thumbnail and menus.
        buildInfoPanel(layout);

        // Seek thumbnail box pinned to the bottom-left corner, with the image above a time label.
        LinearLayout thumbLayout = new LinearLayout(this);
        thumbLayout.setOrientation(1);
        thumbLayout.setGravity(1);
        thumbLayout.setPadding(dp(3), dp(3), dp(3), dp(4));
        GradientDrawable thumbBg = new GradientDrawable();
        thumbBg.setColor(remapColor(-266986976));
        thumbBg.setCornerRadius(dp(6));
        thumbBg.setStroke(dp(2), getAccentColor());
        thumbLayout.setBackground(thumbBg);
        this.thumbBox = thumbLayout;

        ImageView thumbImg = new ImageView(this);
        thumbImg.setScaleType(ImageView.ScaleType.FIT_XY);
        this.iconImage = thumbImg;

        TextView thumbTime = new TextView(this);
        thumbTime.setTextColor(-1);
        thumbTime.setTextSize(scaleFontSize(15.0f));
        thumbTime.setTypeface(Typeface.DEFAULT_BOLD);
        thumbTime.setGravity(17);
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
        thumbLayout.addView(thumbTime, new LinearLayout.LayoutParams(-1, -2));
        layout.addView(thumbLayout, new android.widget.FrameLayout.LayoutParams(-2, -2, 8388691));
        thumbLayout.setVisibility(8);

        buildLayout(layout);

        // Side menu on the right, vertically centred, 26% of screen width (499 px on a 1920 px
        // screen); its item clicks go to a PlayerItemClickListener bound to this activity.
        ListView menu = createListView();
        menu.setBackground(createPanelBackground(remapColor(-233168602)));
        menu.setPadding(dp(6), dp(10), dp(6), dp(10));
        menu.setClipToPadding(false);
        this.menuList = menu;

        int panelWidth2 = (int) (getResources().getDisplayMetrics().widthPixels * 0.26);
        FrameLayout.LayoutParams panelParams = new android.widget.FrameLayout.LayoutParams(panelWidth2, -2, 8388629);
        panelParams.setMargins(0, dp(18), dp(18), dp(18));
        layout.addView(menu, panelParams);
        menu.setVisibility(8);
        menu.setOnItemClickListener(new PlayerItemClickListener(5, this));

        // Exit confirmation covering the whole screen; being clickable, it consumes touches so
        // that views underneath do not react while it is shown.
        FrameLayout exitFrame = new FrameLayout(this);
        exitFrame.setBackgroundColor(-1291845632);
        exitFrame.setClickable(true);
        this.exitBox = exitFrame;

        LinearLayout exitLayout = new LinearLayout(this);
        exitLayout.setOrientation(1);
        exitLayout.setGravity(1);
        exitLayout.setPadding(dp(24), dp(24), dp(24), dp(24));
        GradientDrawable exitBg = new GradientDrawable();
        exitBg.setColor(remapColor(-266986976));
        exitBg.setCornerRadius(dp(8));
        exitBg.setStroke(dp(1), getAccentColor());
        exitLayout.setBackground(exitBg);

        TextView exitText = new TextView(this);
        exitText.setTextColor(-1);
        exitText.setTextSize(scaleForTv(20.0f));
        exitText.setGravity(17);
        exitText.setText(getStringOrDefault("exitQ", "Изход от приложението?"));
        exitText.setMaxWidth(dp(560));
        exitText.setMaxLines(3);
        exitText.setEllipsize(TextUtils.TruncateAt.END);
        this.exitQuestion = exitText;

        // The dialog's button row is left empty in this method; its two labels are stored here,
        // exit first and cancel second.
        this.audioTracks = ArrayUtils.asList(new String[] { getStringOrDefault("exit", "Изход"), getStringOrDefault("cancel", "Отказ") });

        LinearLayout buttonLayout = new LinearLayout(this);
        buttonLayout.setOrientation(0);
        buttonLayout.setGravity(17);
        this.bottomBarLayout = buttonLayout;

        exitLayout.addView(exitText, new LinearLayout.LayoutParams(-2, -2));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-2, -2);
        buttonParams.topMargin = dp(18);
        exitLayout.addView(buttonLayout, buttonParams);
        exitFrame.addView(exitLayout, new android.widget.FrameLayout.LayoutParams(-2, -2, 17));
        layout.addView(exitFrame, new android.widget.FrameLayout.LayoutParams(-1, -1));
        // Added after the menu, so the dialog draws above it.
        exitFrame.setVisibility(8);

        buildDayRow();

        // Top-right badge, last child of the layout, so it draws above every other overlay
        // including the exit dialog.
        TextView infoText = new TextView(this);
        infoText.setTextColor(-1);
        infoText.setTextSize(scaleForTv(18.0f));
        infoText.setPadding(dp(16), dp(8), dp(16), dp(8));
        GradientDrawable infoBg = new GradientDrawable();
        infoBg.setColor(-872415232);
        infoBg.setCornerRadius(dp(8));
        infoText.setBackground(infoBg);
        infoText.setVisibility(8);
        this.infoChannel = infoText;

        FrameLayout.LayoutParams infoParams = new android.widget.FrameLayout.LayoutParams(-2, -2, 8388661);
        infoParams.topMargin = dp(24);
        infoParams.rightMargin = dp(32);
        layout.addView(infoText, infoParams);

        // The tree is attached only after every field view is assigned, so the listeners
        // registered next never see a null view.
        setContentView(layout);

        this.player.listeners.add(new ActivityPlayerListener(this));
        EventHub eventHub = this.player.eventHub;
        eventHub.listeners.add(new TrackListener(this));

        if (Build.VERSION.SDK_INT >= 33) {
            // The back-gesture dispatcher exists only from API 33; older releases get no callback
            // here.
            BackDispatcherCompat.register(getOnBackInvokedDispatcher(), new BackCallback(this, 1));
        }
        // Posted rather than run directly, so it runs after onCreate returns and the first layout
        // has been queued.
        mainHandler.post(this.clickListener);

        // Live mode starts the channel at currentIndex; otherwise the cache's "url" is played from
        // position 0 and a missing url becomes an empty string.
        if (this.autoPlay2) {
            playChannelAt(currentIndex);
        } else {
            Object titleObj2 = cache.get("title");
            String title = String.valueOf(titleObj2 != null ? titleObj2 : "");
            lastError = title;
            appendLog("vod ".concat(title));
            Object urlObj3 = cache.get("url");
            String url = urlObj3 instanceof String ? (String) urlObj3 : null;
            startPlayback(url != null ? url : "", null, 0L);
        }

        // The panel opens only in live mode, posted 400 ms later on the main thread, so it runs
        // after playback has been requested.
        if (autoPlay2 && Boolean.TRUE.equals(cache.get("openPanel"))) {
            mainHandler.postDelayed(new PlayerTask(7, this), 400L);
        }
    }
}

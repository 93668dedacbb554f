/*
 * Opens a channel from the channel list, shows scrolling titles, scales font sizes and reads the
 * current programme title for a channel. openChannel skips hidden entries, clears the retry and
 * error state and archive position, and cancels any pending task. It then builds audio and
 * subtitle track settings from per-channel overrides or defaults, applies them to the player, and
 * only after that starts playback and refreshes the UI. getProgramTitle reads the per-channel
 * programme cache, and getStringOrDefault reads string values from channelMap.
 */
package com.fenrelin.nrplayer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.BooleanProvider;
import unnamed.CachedResult;
import unnamed.Channel;
import unnamed.Checks;
import unnamed.EmptyMaps;
import unnamed.EpgProgram;
import unnamed.IndexRange;
import unnamed.ListUtils;
import unnamed.MathUtils;
import unnamed.MutableCollections;
import unnamed.PlaybackControls;
import unnamed.PlayerConfig;
import unnamed.PlayerMenuTask;
import unnamed.SettingsBuilder;
import unnamed.StepRange;
import unnamed.StringConcat;
import unnamed.StringHelpers;
import unnamed.VideoPlayer;

public final class PlayerActivity extends Activity {
    /**
     * When true, setTextMarquee stops a selected title from scrolling even while channelList has
     * focus.
     */
    public boolean channelListLocked;
    public EpgProgram archiveProgram;
    public long anchorTime;
    public long archiveStart;
    public long lastPosition;
    public PlayerMenuTask pendingTask;
    public int switchCount;
    public int retryCount;
    public int bufferCount;
    public int errorCount;
    public VideoPlayer player;
    public LinearLayout controlsLayout2;
    public TextView errorBox;
    public LinearLayout volumeBar;
    /**
     * Index into channels2, always clamped to the list bounds by openChannel.
     */
    public int currentIndex;
    public View divider;
    public LinearLayout thumbBox;
    public ListView groupList;
    public ListView epgListView;
    public boolean overlayShown;
    public Channel currentChannel;
    public PlaybackControls playbackControls;
    public ListView channelList;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Map channelMap = EmptyMaps.EMPTY;
    public String category = "*";
    /**
     * Channel list that openChannel indexes; entries whose hidden flag is set are never opened.
     */
    public ArrayList channels2 = new ArrayList<>();
    public boolean firstLoad = true;
    /**
     * Keyed by channel id; each CachedResult holds the programme list that getProgramTitle scans.
     */
    public final HashMap epgCache = new HashMap<>();
    public String mode = "live";
    public String currentUrl;
    public String pendingUrl;
    public List filteredChannels;
    public String audioLang;
    public String defaultSubtitleTrack;
    /**
     * Keyed by channel id; each inner map may hold an audio choice under "a" and a subtitle choice
     * under "s", as strings with an "l:" or "i:" prefix.
     */
    public final HashMap channelOverrides;
    /**
     * Parsed index from an "i:" audio choice, or -1 when there is none or it is not a number.
     */
    public int audioTrackIndex;
    public int lastSeekCount;
    public final int accentColor;
    public final BooleanProvider disableScaling;
    public final BooleanProvider cornerStyle;
    public final HashSet failedUrls;

    /**
     * Does nothing when channels2 is empty or every entry is hidden. Otherwise it opens the
     * channel at index, or the nearest visible one.
     */
    public final void openChannel(int index) {
        if (!this.channels2.isEmpty()) {
            ArrayList channels = this.channels2;
            if (channels == null || !channels.isEmpty()) {
                int size = channels.size();
                int i = 0;
                while (i < size) {
                    Object item = channels.get(i);
                    i++;
                    // This loop only checks that at least one visible channel exists. The first
                    // visible entry it meets triggers the real work and the method returns.
                    if (!((Channel) item).hidden) {
                        // Clamps the request to the list. For example, with 5 channels, index 10
                        // becomes 4 and -2 becomes 0.
                        int target = MathUtils.coerceIn(index, 0, this.channels2.size() - 1);
                        if (((Channel) this.channels2.get(target)).hidden) {
                            // Look for a visible channel from the target onwards, then back towards the start
                            IndexRange forward = MathUtils.until(target, this.channels2.size());
                            // The backward range starts at target again, so target appears twice.
                            // That is harmless because it is already known to be hidden. For
                            // example, target 3 with 6 channels gives candidates 3,4,5,3,2,1,0.
                            StepRange backward = new StepRange(target, 0, -1);
                            ArrayList candidates;
                            if ((Object) forward instanceof Collection) {
                                candidates = ListUtils.plus((Collection) (Object) forward, backward);
                            } else {
                                candidates = new ArrayList<>();
                                MutableCollections.addAll(candidates, forward);
                                MutableCollections.addAll(candidates, backward);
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
                            } while (((Channel) this.channels2.get(candidate)).hidden);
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
                        PlayerMenuTask task = pendingTask;
                        if (task != null) {
                            this.mainHandler.removeCallbacks(task);
                        }
                        pendingTask = null;
                        retryCount = 0;
                        currentIndex = MathUtils.coerceIn(target, 0, this.channels2.size() - 1);
                        bufferCount = 0;
                        errorCount = 0;
                        setErrorVisible(false);
                        Channel channel = (Channel) this.channels2.get(currentIndex);
                        int id = channel.id;
                        archiveProgram = null;
                        anchorTime = 0L;
                        lastPosition = 0L;
                        archiveStart = 0L;
                        // Per-channel track overrides: "a" = audio, "s" = subtitles
                        HashMap overrides = (HashMap) channelOverrides.get(id);
                        String audio;
                        // The override wins. Otherwise the default audio language is used as
                        // "l:<lang>", and an empty string means no language preference.
                        if (overrides == null || (audio = (String) overrides.get("a")) == null) {
                            if (audioLang.length() > 0) {
                                audio = StringConcat.concat("l:", audioLang);
                            } else {
                                audio = "";
                            }
                        }
                        String subtitles;
                        // Without an override or default subtitle language, subtitles fall back to
                        // "off".
                        if (overrides == null || (subtitles = (String) overrides.get("s")) == null) {
                            if (defaultSubtitleTrack.length() > 0) {
                                subtitles = StringConcat.concat("l:", defaultSubtitleTrack);
                            } else {
                                subtitles = "off";
                            }
                        }
                        // Reset to -1 before parsing, so an index from the previous channel never
                        // carries over.
                        audioTrackIndex = -1;
                        lastSeekCount = -1;
                        VideoPlayer videoPlayer = this.player;
                        if (videoPlayer == null) {
                            Checks.throwUninitialized("p");
                            throw null;
                        }
                        PlayerConfig config = (PlayerConfig) videoPlayer.getTrackParams();
                        SettingsBuilder builder = new SettingsBuilder(config);
                        // Clears overrides left by the previous channel, so only the choices
                        // worked out below apply.
                        builder.clearOverrides();
                        // "l:" selects by language, "i:" by track index
                        if (audio.startsWith("l:")) {
                            builder.setPreferredAudioLanguage(audio.substring(2));
                        } else if (audio.startsWith("i:")) {
                            builder.setPreferredAudioLanguage(null);
                            // A value that is not a number, such as "i:x", leaves audioTrackIndex
                            // at -1.
                            Integer trackIndex = StringHelpers.toIntOrNull(audio.substring(2));
                            audioTrackIndex = trackIndex != null ? trackIndex.intValue() : -1;
                        } else {
                            builder.setPreferredAudioLanguage(null);
                        }
                        // "off" disables track type 3. "l:" enables it and sets a preferred text
                        // language. "i:" disables it and stores the index in lastSeekCount. Any
                        // other string leaves the builder's setting for that track type as it was.
                        if (subtitles.equals("off")) {
                            builder.setTrackTypeDisabled(3, true);
                        } else if (subtitles.startsWith("l:")) {
                            builder.setTrackTypeDisabled(3, false);
                            builder.setPreferredTextLanguage(subtitles.substring(2));
                        } else if (subtitles.startsWith("i:")) {
                            builder.setTrackTypeDisabled(3, true);
                            Integer trackIndex = StringHelpers.toIntOrNull(subtitles.substring(2));
                            lastSeekCount = trackIndex != null ? trackIndex.intValue() : -1;
                        }
                        VideoPlayer videoPlayer2 = this.player;
                        if (videoPlayer2 == null) {
                            Checks.throwUninitialized("p");
                            throw null;
                        }
                        // The track parameters are applied before startPlayback so the new stream
                        // starts with them.
                        videoPlayer2.setTrackParams(builder.build());
                        showChannelInfo(channel);
                        log("open ch " + id + " " + channel.name + " native");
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
        // A title that is already scrolling keeps scrolling while channelList has focus, unless
        // channelListLocked is set.
        if (title.isSelected() && !channelListLocked) {
            View list = this.channelList;
            if (list == null) {
                Checks.throwUninitialized("lvC");
                throw null;
            }
            if (list.hasFocus()) {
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
        CachedResult result = (CachedResult) this.epgCache.get(channelId);
        if (result != null) {
            Iterable programs = (List) result.items;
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
                String description = StringHelpers.trim(current.description).toString();
                String cleaned;
                // The description is dropped when it is the literal text "null" or is contained in
                // the title, so it never repeats the title.
                if (!Checks.areEqual(description, "null") && !StringHelpers.contains(title, description)) {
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
     * Values in channelMap that are missing or not strings return defaultValue.
     */
    public final String getStringOrDefault(String key, String defaultValue) {
        Object value = channelMap.get(key);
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

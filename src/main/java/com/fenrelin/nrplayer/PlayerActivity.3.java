/*
 * Rebuilds the channel info panel for the channel at currentIndex in channels2, drawing on the
 * player's tracks and formats and on the programme lists cached in epgCache. refreshInfo picks one
 * of four layouts. These are radio with live audio details, live TV with now and next programmes,
 * a timeline view for a saved or shifted position, and an archive view for a chosen programme. The
 * choice depends on isRadio together with activeSchedule, anchorTime, archiveStart and
 * lastPosition, so those fields must be set before the call for the panel to match playback.
 */
package com.fenrelin.nrplayer;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.view.View;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;
import unnamed.ArrayUtils;
import unnamed.BitrateEntry;
import unnamed.Channel;
import unnamed.EmptyLists;
import unnamed.EpgProgram;
import unnamed.LazyValue;
import unnamed.ListUtils;
import unnamed.Lists;
import unnamed.MathUtils;
import unnamed.MetadataEntry;
import unnamed.Pair;
import unnamed.Player;
import unnamed.PlayerView;
import unnamed.ReadOnlyListIterator;
import unnamed.Strings;
import unnamed.Track2;
import unnamed.TrackGroup2;
import unnamed.TrackMetadata;
import unnamed.UiController;

/**
 * Activity holding view references and playback state as public fields; refreshInfo reads these
 * fields and redraws the info views from them each time it is called.
 */
public final class PlayerActivity extends Activity {

    // --- UI references ---
    public TextView infoChannel;
    public ScrollView detailScroll;
    /**
     * When true, the recording and archive tags gain a trailing skip-to-live hint.
     */
    public boolean channelListLocked;
    /**
     * Programme chosen for archive playback; when non-null it blocks the radio layout and makes
     * refreshInfo draw the archive layout from this programme's start and end.
     */
    public EpgProgram activeSchedule;
    /**
     * A nonzero value blocks the radio layout and the plain live TV layout, and stops a playing
     * player from marking the timeline view as live.
     */
    public long anchorTime;
    public TextView infoDesc;
    /**
     * Start time in ms of shifted playback; a positive value becomes the timeline position, and
     * while it is under 60 s old the tag still reads live.
     */
    public long archiveStart;
    /**
     * Saved position in ms, used as the viewed time only while it is positive and anchorTime and
     * archiveStart are both zero.
     */
    public long lastPosition;
    /**
     * Radio fallback bitrate in bits per second, tried after the format's peak and average
     * bitrates; shown divided by 1000 as kbps.
     */
    public int defaultBitrate;
    /**
     * Shown as the pair bufferCount×errorCount; a value of zero or less hides both the quality
     * badge and that resolution text.
     */
    public int bufferCount;
    /**
     * Compared against 720 and 2160 to choose the SD, HD or 4K badge.
     */
    public int errorCount;
    public Player player;
    public LinearLayout thumbBox;
    public PlayerView playerView;
    public TextView clockText;
    public TextView infoNum;
    public LinearLayout volumeBar;
    public ImageView infoLogo;
    public TextView infoName;
    public TextView footerLabel;
    public TextView infoMeta;
    public TextView headerText;
    /**
     * Index into channels2 of the channel the panel describes.
     */
    public int currentIndex;
    public TextView infoQuality;
    public TextView infoRes;
    public LinearLayout infoAudio;
    public TextView infoNow;
    public TextView infoNext;
    public View divider;
    public ProgressBar progressBar2;
    public LinearLayout controlsLayout2;
    public ImageView radioLogo;
    public TextView epgHead;
    public ListView channelList;

    // --- Threads & Data ---
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ArrayList channels = new ArrayList<>();
    public final ArrayList categoryChannels = new ArrayList<>();
    public final ArrayList groupItems = new ArrayList<>();
    public String channelCode = "0000";
    /**
     * Favourite channel ids as Integer; the channel id is boxed for the lookup and a hit appends a
     * star to the name.
     */
    public final HashSet favoriteIds = new HashSet<>();
    public String groupFilter = "*";
    /**
     * List that refreshInfo indexes with currentIndex; entries are cast to Channel.
     */
    public ArrayList channels2 = new ArrayList<>();
    public boolean autoPlay2 = true;
    /**
     * Keyed by channel id as Integer; each value is a Pair whose second element is that channel's
     * EpgProgram list, and a null list is treated as empty.
     */
    public final HashMap epgCache = new HashMap<>();
    public int maxItems2 = 100;
    public String category;
    public String epgTimeLabel;
    public boolean cornerStyle;

    // --- EPG ---
    public List currentPrograms;
    public final LazyValue valueHolder;
    public final int accentColor;
    public final int accentColor2;
    public final int colorHighlight;
    public final int colorAccent;
    public final LazyValue stateHolder;
    public int lastIndex;
    public final UiController uiController;
    public final HashSet failedUrls;
    /**
     * Current radio track title; a non-empty value takes the now line and pushes the EPG entry
     * down to the next line.
     */
    public String lastSong;
    public final ArrayList buttons;
    public final LazyValue configHolder;

    /**
     * Reads the channel, the player's tracks and the cached EPG, and writes the number, logo,
     * name, badges, audio chips, meta line, tag, now and next lines and the progress bar; each
     * branch returns once its layout is drawn.
     */
    public final void refreshInfo() {
        updateRecordingBadge();
        // Resets the tag first. The radio and plain live layouts never set it again, so it stays
        // empty there, while the timeline and archive layouts overwrite it.
        setInfoTag((String) null, accentColor2);
        // A null result skips everything else, leaving the views as the last call drew them.
        Channel ch2 = (Channel) ListUtils.getOrNull(currentIndex, channels2);
        if (ch2 != null) {
            int chId = ch2.id;
            String logoUrl = ch2.logoUrl;
            boolean isRadio = ch2.isRadio;
            infoNum.setText(String.valueOf(ch2.number));
            // Comparing the URL with the view's tag skips reloading when that URL is already
            // recorded on the view.
            if (!Objects.equals(infoLogo.getTag(), logoUrl)) loadImage(infoLogo, logoUrl, isRadio);
            infoName.setText(ch2.name.concat(favoriteIds.contains(Integer.valueOf(chId)) ? "  ★" : ""));
            if (bufferCount > 0) {
                // quality badge picked from the video height
                Pair h = errorCount >= 2160 ? new Pair("4K", Integer.valueOf(-14249)) : errorCount >= 720 ? new Pair("HD", Integer.valueOf(getAccentColor())) : new Pair("SD", Integer.valueOf(-5194043));
                int badgeColor = ((Number) h.second).intValue();
                infoQuality.setText((String) h.first);
                infoQuality.setTextColor(badgeColor);
                infoQuality.setVisibility(0);
                GradientDrawable gd = new GradientDrawable();
                // Keeps the badge colour's RGB and sets alpha to 0x26, about 15% opacity, giving a
                // faint fill under a solid 1 dp outline.
                gd.setColor((badgeColor & 0xFFFFFF) | 0x26000000);
                gd.setStroke(dp(1), badgeColor);
                gd.setCornerRadius((float) dp(5));
                infoQuality.setBackground(gd);
            } else {
                infoQuality.setVisibility(8);
            }
            // Radio channels never show the resolution text, even when bufferCount is positive.
            if (bufferCount > 0 && !isRadio) {
                infoRes.setText(bufferCount + "×" + errorCount);
                infoRes.setVisibility(0);
            } else {
                infoRes.setVisibility(8);
            }
            List emptyList = EmptyLists.EMPTY;
            List audioList;
            if (isRadio) {
                audioList = emptyList;
            } else {
                ArrayList audioListResult = new ArrayList();
                audioList = audioListResult;
                // Walks every track group of the current tracks. Each audio track that yields a
                // label becomes a Pair of that label and its selected flag.
                ReadOnlyListIterator groups = player.getTracks().groups.listIterator(0);
                while (groups.hasNext()) {
                    TrackGroup2 g = (TrackGroup2) groups.next();
                    // audio track groups only
                    if (g.mediaGroup.type == 1) {
                        int trackCount = g.length;
                        for (int tIdx = 0; tIdx < trackCount; tIdx++) {
                            Track2 fmt = g.getFormat(tIdx);
                            String sLang = fmt.language;
                            // The language falls back to the label and then to empty. Only the
                            // first three characters are kept and upper-cased, so "english"
                            // becomes "ENG" and "de" becomes "DE".
                            if (sLang == null) {
                                sLang = fmt.label;
                                if (sLang == null) {
                                    sLang = "";
                                }
                            }
                            int endIdx = sLang.length();
                            if (3 <= endIdx) {
                                endIdx = 3;
                            }
                            String langUpper = sLang.substring(0, endIdx).toUpperCase(Locale.ROOT);
                            String sM = fmt.mimeType;
                            if (sM == null) {
                                sM = "";
                            }
                            String sCodec;
                            // These are substring tests, so order matters. "eac3" must come before
                            // "ac3", and the MPEG layer names before the exact "audio/mpeg" match.
                            // Anything containing "mp4a" or "aac" becomes AAC, and an unknown type
                            // gives an empty codec.
                            if (Strings.contains(sM, "eac3")) {
                                sCodec = "E-AC3";
                            } else if (Strings.contains(sM, "ac3")) {
                                sCodec = "AC3";
                            } else if (Strings.contains(sM, "ac4")) {
                                sCodec = "AC4";
                            } else if (Strings.contains(sM, "mpeg-L2")) {
                                sCodec = "MP2";
                            } else if (Strings.contains(sM, "mpeg-L1")) {
                                sCodec = "MP1";
                            } else if (sM.equals("audio/mpeg")) {
                                sCodec = "MP3";
                            } else if (!Strings.contains(sM, "mp4a") && !Strings.contains(sM, "aac")) {
                                if (Strings.contains(sM, "opus")) {
                                    sCodec = "OPUS";
                                } else if (Strings.contains(sM, "dts")) {
                                    sCodec = "DTS";
                                } else if (Strings.contains(sM, "flac")) {
                                    sCodec = "FLAC";
                                } else if (Strings.contains(sM, "vorbis")) {
                                    sCodec = "OGG";
                                } else {
                                    sCodec = "";
                                }
                            } else {
                                sCodec = "AAC";
                            }
                            ArrayList labelParts = new ArrayList();
                            // Empty parts are dropped before joining. Language "eng" with type
                            // "audio/eac3" gives "ENG · E-AC3", and a track with neither part is
                            // not listed at all.
                            for (Object part : ArrayUtils.asList(new String[]{langUpper, sCodec})) {
                                if (((String) part).length() > 0) {
                                    labelParts.add(part);
                                }
                            }
                            String label = ListUtils.joinToString(labelParts, " · ", null, null, null, 62);
                            if (label.length() > 0) {
                                // The selected flag for this track index within the group becomes
                                // the second half of the pair.
                                Boolean selected = g.selected[tIdx];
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
                    if ((Boolean) ((Pair) element).second) selectedOnly.add(element);
                }
                audioList = selectedOnly;
            }
            if (audioList.isEmpty()) {
                infoAudio.setVisibility(8);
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
                        if ((Boolean) ((Pair) element).second) selectedTracks.add(element);
                    }
                    ArrayList otherTracks = new ArrayList();
                    for (Object element : audioList) {
                        if (!(Boolean) ((Pair) element).second) otherTracks.add(element);
                    }
                    ArrayList sorted = ListUtils.plus(selectedTracks, otherTracks);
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
                                shownAudio = Lists.listOf(firstItems.get(0));
                            }
                        } else {
                            shownAudio = emptyList;
                        }
                    } else {
                        shownAudio = ListUtils.toList(sorted);
                    }
                } else {
                    shownAudio = audioList;
                }
                for (Object element : shownAudio) {
                    Pair entry = (Pair) element;
                    String lbl = (String) entry.first;
                    boolean isSelected = (Boolean) entry.second;
                    // A chip's selected flag goes to createTagView, and every chip gets a 6 dp
                    // right margin.
                    TextView tagView = createTagView(this, lbl, isSelected);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                    params.rightMargin = dp(6);
                    Unit unit = Unit.INSTANCE;
                    infoAudio.addView(tagView, params);
                }

                // The overflow chip counts the tracks left out; five tracks with three shown gives
                // "+2".
                if (audioList.size() > shownAudio.size()) {
                    TextView tagView = createTagView(this, "+" + (audioList.size() - shownAudio.size()), false);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                    params.rightMargin = dp(6);
                    Unit unit = Unit.INSTANCE;
                    infoAudio.addView(tagView, params);
                }

                infoAudio.setVisibility(0);
            }

            // A clock-only meta line for TV; the radio branch below replaces it with audio details
            // in front of the clock.
            SpannableStringBuilder sb = new SpannableStringBuilder();
            int blueStart = sb.length();
            sb.append(formatClock(System.currentTimeMillis()));
            sb.setSpan(new ForegroundColorSpan(accentColor), blueStart, sb.length(), 0);
            // Style 1 is bold; the clock is coloured, bold and enlarged to 115%.
            sb.setSpan(new StyleSpan(1), blueStart, sb.length(), 0);
            sb.setSpan(new RelativeSizeSpan(1.15F), blueStart, sb.length(), 0);
            infoMeta.setText(sb);
            // The radio layout runs only when no archive programme is chosen and anchorTime is
            // zero; otherwise a radio channel falls through to the TV timeline code.
            if (isRadio && activeSchedule == null && anchorTime == 0L) {
                player.checkThread();
                Track2 fmt = player.audioFormat;
                String mime;
                if (fmt == null || (mime = fmt.mimeType) == null) {
                    mime = "";
                }
                String codecLabel;
                // A type with "mpeg" but not "mp4" is shown as MP3. The codecs string is checked
                // for the two HE-AAC profiles before the generic AAC test, which would otherwise
                // catch them.
                if (Strings.contains(mime, "mpeg") && !Strings.contains(mime, "mp4")) {
                    codecLabel = "MP3";
                } else if (fmt != null && fmt.codecs != null && Strings.contains(fmt.codecs, "mp4a.40.5")) {
                    codecLabel = "HE-AAC";
                } else if (fmt != null && fmt.codecs != null && Strings.contains(fmt.codecs, "mp4a.40.29")) {
                    codecLabel = "HE-AAC";
                } else if (Strings.contains(mime, "mp4a") || Strings.contains(mime, "aac")) {
                    codecLabel = "AAC";
                } else if (Strings.contains(mime, "opus")) {
                    codecLabel = "OPUS";
                } else if (Strings.contains(mime, "vorbis")) {
                    codecLabel = "OGG";
                } else if (Strings.contains(mime, "flac")) {
                    codecLabel = "FLAC";
                } else if (Strings.contains(mime, "ac3")) {
                    codecLabel = "AC3";
                } else {
                    codecLabel = "";
                }
                if (codecLabel.length() > 0) {
                    infoQuality.setText(codecLabel);
                    infoQuality.setTextColor(colorAccent);
                    infoQuality.setVisibility(0);
                    GradientDrawable gd2 = new GradientDrawable();
                    gd2.setColor((colorAccent & 0xFFFFFF) | 0x26000000);
                    gd2.setStroke(dp(1), colorAccent);
                    gd2.setCornerRadius((float) dp(5));
                    infoQuality.setBackground(gd2);
                } else {
                    infoQuality.setVisibility(8);
                }

                // The bitrate chain runs peak, then average, then defaultBitrate, then any
                // positive BitrateEntry in the metadata, where the last positive entry wins.
                int activeBitrate = fmt != null ? fmt.peakBitrate : -1;
                if (activeBitrate <= 0) {
                    activeBitrate = fmt != null ? fmt.averageBitrate : -1;
                }

                if (activeBitrate <= 0) {
                    activeBitrate = defaultBitrate;
                }

                // fall back to a bitrate carried in the stream metadata
                if (activeBitrate <= 0 && fmt != null) {
                    TrackMetadata metadata = fmt.metadata;
                    if (metadata != null) {
                        for (MetadataEntry entry : metadata.entries) {
                            BitrateEntry bitrateEntry = entry instanceof BitrateEntry ? (BitrateEntry) entry : null;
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

                if ((fmt != null ? fmt.sampleRate : 0) > 0) {
                    Object[] formatArgs = new Object[]{Double.valueOf(fmt.sampleRate / 1000.0)};
                    // Locale.US fixes the decimal point so the ".0 " replacement matches. 44100 Hz
                    // gives "44.1 kHz", and 48000 Hz gives "48.0 kHz", which becomes "48 kHz".
                    String rateText = String.format(Locale.US, "%.1f kHz", Arrays.copyOf(formatArgs, 1));
                    parts.add(Strings.replace(rateText, ".0 ", " "));
                }

                // A channel count of zero adds nothing, and six channels give "6 ch".
                switch (fmt != null ? fmt.channelCount : 0) {
                    case 0:
                        break;
                    case 1:
                        parts.add("mono");
                        break;
                    case 2:
                        parts.add("stereo");
                        break;
                    default:
                        parts.add(fmt.channelCount + " ch");
                }

                SpannableStringBuilder sb2 = new SpannableStringBuilder();
                if (!parts.isEmpty()) {
                    // The audio details are shrunk to 85% and set apart from the clock by three
                    // trailing spaces.
                    sb2.append(ListUtils.joinToString(parts, "  ·  ", null, null, null, 62).concat("   "));
                    sb2.setSpan(new RelativeSizeSpan(0.85F), 0, sb2.length(), 0);
                }

                int clockStart = sb2.length();
                sb2.append(formatClock(System.currentTimeMillis()));
                sb2.setSpan(new ForegroundColorSpan(accentColor), clockStart, sb2.length(), 0);
                sb2.setSpan(new StyleSpan(1), clockStart, sb2.length(), 0);
                sb2.setSpan(new RelativeSizeSpan(1.15F), clockStart, sb2.length(), 0);
                infoMeta.setText(sb2);
                long now = System.currentTimeMillis();
                List programs = emptyList;
                Pair cached = (Pair) epgCache.get(chId);
                if (cached != null) {
                    List cachedPrograms = (List) cached.second;
                    if (cachedPrograms != null) {
                        programs = cachedPrograms;
                    }
                }
                EpgProgram now2 = null;
                // Takes the first programme in list order whose half-open range from start to end
                // contains now.
                for (Object item : programs) {
                    EpgProgram prog = (EpgProgram) item;
                    if (now < prog.end && prog.start <= now) {
                        now2 = prog;
                        break;
                    }
                }
                String nowTrack = lastSong;
                // With a song title, the song takes the now line in the accent colour and the
                // current programme moves to the next line. Without one, the programme, or a
                // generic radio label, fills the now line.
                if (nowTrack.length() > 0) {
                    SpannableStringBuilder lb = new SpannableStringBuilder("♫  ".concat(nowTrack));
                    lb.setSpan(new ForegroundColorSpan(accentColor), 0, lb.length(), 0);
                    infoNow.setText(lb);
                    infoNext.setText(now2 != null ? highlightMatches(formatClock(now2.start) + "–" + formatClock(now2.end) + "   " + now2.title) : "");
                    infoNext.setVisibility(now2 != null ? 0 : 8);
                } else {
                    infoNow.setText(now2 != null ? buildTitleSpan(formatClock(now2.start) + "–" + formatClock(now2.end) + "   ", now2)
                            : "♪  ".concat(getStringOrDefault("radio", "Радио")));
                    infoNext.setVisibility(8);
                }

                // Value 4 is INVISIBLE rather than GONE, so the bar keeps its space when no
                // programme is on.
                progressBar2.setVisibility(now2 != null ? 0 : 4);
                if (now2 != null) {
                    long psX = now2.start;
                    // Progress is per mille of the programme: 15 minutes into a 60-minute
                    // programme gives 250. max(1, …) avoids dividing by zero when end equals
                    // start.
                    progressBar2.setProgress((int) ((now - psX) * 1000L / Math.max(1L, now2.end - psX)));
                }

                return;
            }

            // A zero archiveStart hides the thumbnail box before either TV layout is drawn.
            if (archiveStart == 0L) hideThumbBox();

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
                    List cachedPrograms = (List) cached.second;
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
                        if (now < prog.end && prog.start <= now) {
                            current = prog;
                            break;
                        }
                    }
                    EpgProgram next = null;
                    for (Object item : programs) {
                        EpgProgram prog = (EpgProgram) item;
                        // Next is the first listed programme starting at or after the current
                        // one's end, or at or after now when nothing is on.
                        if (prog.start >= (current != null ? current.end : now)) {
                            next = prog;
                            break;
                        }
                    }
                    if (current != null) {
                        infoNow.setText(buildTitleSpan(formatClock(current.start) + "–" + formatClock(current.end) + "   ", current));
                        progressBar2.setVisibility(0);
                        long psX = current.start;
                        progressBar2.setProgress((int) ((now - psX) * 1000L / Math.max(1L, current.end - psX)));
                    } else {
                        // With no current programme, the now line shows the noEpg string and the
                        // bar is hidden, keeping its space.
                        infoNow.setText(highlightMatches(getStringOrDefault("noEpg", "Няма програма")));
                        progressBar2.setVisibility(4);
                    }
                    String nextText;
                    if (next != null) {
                        nextText = getStringOrDefault("next", "След това") + ":  " + formatClock(next.start) + "   " + next.title;
                    } else {
                        nextText = "";
                    }
                    infoNext.setText(highlightMatches(nextText));
                    infoNext.setVisibility(next != null ? 0 : 8);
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
                    if (viewTs < prog.end && prog.start <= viewTs) {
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
                            setInfoTag(getStringOrDefault("liveNow", "На живо"), getAccentColor());
                            break status;
                        }
                    } else if (anchorTime == 0L) {
                        // With no shift and no anchor, the tag reads live only while the player is
                        // playing; a paused player gets the recording tag.
                        if (player.isPlaying()) {
                            setInfoTag(getStringOrDefault("liveNow", "На живо"), getAccentColor());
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
                            + (channelListLocked ? "      ⏭ ".concat(getStringOrDefault("liveNow", "На живо")) : ""),
                            accentColor2);
                }

                infoNow.setText(current != null ? buildTitleSpan(formatClock(current.start) + "–" + formatClock(current.end) + "   ", current) : highlightMatches(""));
                progressBar2.setVisibility(current != null ? 0 : 4);
                if (current != null) {
                    long psX = current.start;
                    // The view time's position within the found programme, clamped to 0..1000.
                    progressBar2.setProgress(MathUtils.clamp((int) ((viewTs - psX) * 1000L / Math.max(1L, current.end - psX)), 0, 1000));
                }
                infoNext.setText(highlightMatches("❚❚"));
                // The pause mark is visible only while the player is not playing.
                infoNext.setVisibility(!player.isPlaying() ? 0 : 8);
                return;
            }

            // Archive layout: the tag shows the programme's date with the timeline clock, and the
            // now line shows the chosen programme.
            long archivedStart = archived.start;
            setInfoTag("⟲ " + getStringOrDefault("archive", "Архив") + "  ·  " + formatDate(archivedStart) + "  " + formatClock(timelineTs)
                    + (channelListLocked ? "      ⏭ ".concat(getStringOrDefault("liveNow", "На живо")) : ""), accentColor2);
            infoNow.setText(buildTitleSpan(formatClock(archivedStart) + "–" + formatClock(archived.end) + "   ", archived));
            progressBar2.setVisibility(0);
            // Clamping to 0..1000 pins the bar at one end when timelineTs lies before or after the
            // chosen programme.
            progressBar2.setProgress(MathUtils.clamp((int) ((timelineTs - archivedStart) * 1000L / Math.max(1L, archived.end - archivedStart)), 0, 1000));
            // The age label is written only when archiveStart is positive; otherwise the next line
            // is hidden and keeps its earlier text.
            infoNext.setVisibility(archiveStart > 0L ? 0 : 8);
            if (archiveStart > 0L) {
                String ageLabel = getStringOrDefault("archive", "Архив") + "  " + formatDate(archivedStart);
                infoNext.setText(highlightMatches(ageLabel));
                return;
            }
        }
    }
}

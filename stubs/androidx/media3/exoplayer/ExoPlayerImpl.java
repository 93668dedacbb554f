/*
 * Stand-in for media3's ExoPlayerImpl, the player that ExoPlayer.Builder builds. It has no decoder
 * and no renderer: prepare() opens the current item's URL off the main thread through the data
 * source factory and reports what it finds. An HLS playlist gives the tracks (EXT-X-STREAM-INF
 * variants, EXT-X-MEDIA renditions), the video size and, once it has an EXT-X-ENDLIST, the
 * duration; another stream gives an audio track from its content type, ICY headers and first MPEG
 * audio frame header, and its ICY titles arrive through TimeshiftDataSource as metadata. A URL
 * that can't be opened ends in a PlaybackException. The selected tracks follow the track selection
 * parameters, the position moves with the clock while playing, and every listener call runs on the
 * main looper.
 */
package androidx.media3.exoplayer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import androidx.media3.common.C;
import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.hls.playlist.Segment;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.metadata.icy.IcyHeaders;
import androidx.media3.extractor.metadata.icy.IcyInfo;

import com.google.common.collect.ImmutableMap;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DataSpec;
import unnamed.HlsMediaPlaylist;
import unnamed.Loadable;
import unnamed.MediaMetadata;
import unnamed.MetadataSink;
import unnamed.MultiChannelHandler;
import unnamed.TaskRunnable;
import unnamed.TimeshiftDataSource;

public final class ExoPlayerImpl implements ExoPlayer {
    private static final String HLS_MIME_TYPE = "application/x-mpegURL";
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");
    private static final Pattern ICY_FIELD = Pattern.compile("(.+?)='(.*?)';", Pattern.DOTALL);
    private static final Pattern EXTINF = Pattern.compile("#EXTINF:([0-9.]+)");

    private final DataSource.Factory dataSourceFactory;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();
    private final ArrayList<MediaItem> playlist = new ArrayList<>();
    private final Runnable endCheck = this::checkEnded;
    private int currentIndex;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private PlaybackException playerError;
    /** Position at clockBaseMs, relative to the item's clip start. */
    private long positionMs;
    private long clockBaseMs;
    private long durationMs = C.TIME_UNSET;
    private TrackSelectionParameters parameters = TrackSelectionParameters.DEFAULT_WITHOUT_CONTEXT;
    private List<TrackGroup> trackGroups = Collections.emptyList();
    private boolean[][] selection = new boolean[0][];
    private Tracks tracks = Tracks.EMPTY;
    private Format audioFormat;
    private VideoSize videoSize = VideoSize.UNKNOWN;
    private MediaMetadata mediaMetadata = MediaMetadata.EMPTY;
    /** The surface the video goes to; SurfaceCallback compares a destroyed surface with it. */
    public Surface videoSurface;
    private Load load;
    /** Takes the renderers' reports (TaskRunnable kinds 2 and 3). */
    private final ComponentListener componentListener = new ComponentListener();
    /** Delivers the audio input format found for the selected tracks. */
    private final AudioRendererEventListener.EventDispatcher audioDispatcher = new AudioRendererEventListener.EventDispatcher(componentListener);
    /** Delivers the video size found for the selected tracks. */
    private final VideoRendererEventListener.EventDispatcher videoDispatcher = new VideoRendererEventListener.EventDispatcher(componentListener);
    /** Operations sent to the internal player and not yet acknowledged by a PlaybackInfoUpdate. */
    public int pendingOperationAcks;
    /** Why the position jumped, for the discontinuity reported with the next acknowledged update. */
    public int pendingDiscontinuityReason;
    /** Whether an update of the pending batch reported a position discontinuity. */
    public boolean pendingDiscontinuity;
    /** The internal player's last acknowledged view of what plays. */
    public PlaybackInfo playbackInfo = new PlaybackInfo(new PlaylistTimeline(), new MediaSource.MediaPeriodId(new Object()), 0, 0);
    /** The item index shown while operations are pending, or C.INDEX_UNSET (-1). */
    public int maskingWindowIndex = -1;
    /** The position shown while operations are pending, in ms. */
    public long maskingWindowPositionMs;
    /** Each playlist item's source, with the timeline it last reported. */
    public final List<MediaSourceHolderSnapshot> mediaSourceHolderSnapshots = new ArrayList<>();
    /** Scratch period for timeline lookups. */
    public final Timeline.Period period = new Timeline.Period();

    ExoPlayerImpl(DataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        playlist.clear();
        playlist.add(mediaItem);
        startItem(0, MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED);
    }

    @Override
    public void removeMediaItems(int fromIndex, int toIndex) {
        toIndex = Math.min(toIndex, playlist.size());
        if (fromIndex >= toIndex) {
            return;
        }
        boolean currentRemoved = currentIndex >= fromIndex && currentIndex < toIndex;
        playlist.subList(fromIndex, toIndex).clear();
        if (!currentRemoved) {
            currentIndex -= currentIndex >= toIndex ? toIndex - fromIndex : 0;
        } else if (playlist.isEmpty()) {
            cancelLoad();
            currentIndex = 0;
            if (playbackState != STATE_IDLE) {
                setState(STATE_ENDED);
            }
        } else {
            startItem(Math.min(fromIndex, playlist.size() - 1), MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED);
        }
    }

    @Override
    public int getCurrentMediaItemIndex() {
        return currentIndex;
    }

    @Override
    public void prepare() {
        if (playbackState != STATE_IDLE) {
            return;
        }
        playerError = null;
        if (playlist.isEmpty()) {
            setState(STATE_ENDED);
            return;
        }
        setState(STATE_BUFFERING);
        startLoad();
    }

    @Override
    public void stop() {
        cancelLoad();
        playerError = null;
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        cancelLoad();
        syncPosition();
        playbackState = STATE_IDLE;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        analyticsListeners.clear();
        videoSurface = null;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        syncPosition();
        this.playWhenReady = playWhenReady;
        scheduleEndCheck();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && playbackState == STATE_READY;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public PlaybackException getPlayerError() {
        return playerError;
    }

    @Override
    public void seekTo(long positionMs) {
        syncPosition();
        this.positionMs = durationMs == C.TIME_UNSET ? Math.max(0, positionMs) : Math.max(0, Math.min(positionMs, durationMs));
        if (playbackState == STATE_ENDED && this.positionMs < durationMs) {
            setState(STATE_READY);
        }
        scheduleEndCheck();
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs + (isPlaying() ? SystemClock.elapsedRealtime() - clockBaseMs : 0);
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    /** Nothing is loaded ahead of what plays, so the buffered position is the current one. */
    @Override
    public long getBufferedPosition() {
        return getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public Tracks getCurrentTracks() {
        return tracks;
    }

    @Override
    public MediaMetadata getMediaMetadata() {
        return mediaMetadata;
    }

    @Override
    public TrackSelectionParameters getTrackSelectionParameters() {
        return parameters;
    }

    @Override
    public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
        this.parameters = parameters;
        if (!trackGroups.isEmpty()) {
            updateTracks();
        }
    }

    @Override
    public boolean isCommandAvailable(int command) {
        return command == COMMAND_SET_TRACK_SELECTION_PARAMETERS;
    }

    @Override
    public void setVideoSurface(Surface surface) {
        videoSurface = surface;
    }

    @Override
    public void clearVideoSurface(Surface surface) {
        if (surface != null && surface == videoSurface) {
            clearVideoSurfaces();
        }
    }

    /** Whether playback is ready (SurfaceCallback's API 28 seek asks it). */
    public boolean isPlaybackReady() {
        return getPlaybackState() == STATE_READY;
    }

    /** Detaches a surface holder; the stand-in keeps none, only the surface itself. */
    public void clearVideoSurfaceHolder() {
    }

    /** Drops the video surface. */
    public void clearVideoSurfaces() {
        videoSurface = null;
    }

    @Override
    public Format getAudioFormat() {
        return audioFormat;
    }

    /** Makes the playlist's item at index current, from its start, and loads it unless idle. */
    private void startItem(int index, int reason) {
        cancelLoad();
        syncPosition();
        currentIndex = index;
        positionMs = 0;
        durationMs = C.TIME_UNSET;
        trackGroups = Collections.emptyList();
        selection = new boolean[0][];
        audioFormat = null;
        if (tracks != Tracks.EMPTY) {
            tracks = Tracks.EMPTY;
            for (Listener listener : listeners) {
                new MultiChannelHandler(7, tracks).invoke(listener);
            }
        }
        if (!videoSize.equals(VideoSize.UNKNOWN)) {
            // the video renderer is disabled: the size is unknown until the new item reports it
            new TaskRunnable(3, videoDispatcher, VideoSize.UNKNOWN).run();
        }
        MediaItem item = playlist.get(index);
        for (Listener listener : listeners) {
            listener.onMediaItemTransition(item, reason);
        }
        updateMediaMetadata(item.mediaMetadata);
        if (playbackState != STATE_IDLE) {
            setState(STATE_BUFFERING);
            startLoad();
        }
    }

    private void startLoad() {
        load = new Load(playlist.get(currentIndex));
        new Thread(load::load, "ExoPlayer:Load").start();
    }

    private void cancelLoad() {
        if (load != null) {
            load.cancelLoad();
            load = null;
        }
        handler.removeCallbacks(endCheck);
    }

    private void setState(int state) {
        if (state == playbackState) {
            return;
        }
        syncPosition();
        playbackState = state;
        scheduleEndCheck();
        for (Listener listener : listeners) {
            listener.onPlaybackStateChanged(state);
        }
    }

    /** Takes the position the clock has reached as the new starting point of the clock. */
    private void syncPosition() {
        positionMs = getCurrentPosition();
        clockBaseMs = SystemClock.elapsedRealtime();
    }

    private void scheduleEndCheck() {
        handler.removeCallbacks(endCheck);
        if (isPlaying() && durationMs != C.TIME_UNSET) {
            handler.postDelayed(endCheck, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    /** At the end of the item, the next one plays, or the player ends. */
    private void checkEnded() {
        if (!isPlaying() || getCurrentPosition() < durationMs) {
            scheduleEndCheck();
        } else if (currentIndex + 1 < playlist.size()) {
            startItem(currentIndex + 1, MEDIA_ITEM_TRANSITION_REASON_AUTO);
        } else {
            setState(STATE_ENDED);
        }
    }

    private void onPrepared(Load loaded, List<TrackGroup> groups, long mediaDurationMs) {
        if (load != loaded) {
            return;
        }
        long clipStartMs = loaded.item.clippingConfiguration.startPositionMs;
        durationMs = mediaDurationMs == C.TIME_UNSET ? C.TIME_UNSET : Math.max(0, mediaDurationMs - clipStartMs);
        trackGroups = groups;
        updateTracks();
        setState(STATE_READY);
    }

    private void onLoadError(Load failed, PlaybackException error) {
        if (load != failed) {
            return;
        }
        load = null;
        playerError = error;
        for (Listener listener : listeners) {
            listener.onPlayerError(error);
        }
        setState(STATE_IDLE);
    }

    private void onMetadata(Load loaded, Metadata metadata) {
        if (load != loaded) {
            return;
        }
        for (Listener listener : listeners) {
            listener.onMetadata(metadata);
        }
        MediaMetadata.Builder builder = mediaMetadata.buildUpon();
        for (int i = 0; i < metadata.length(); i++) {
            metadata.get(i).populateMediaMetadata(builder);
        }
        updateMediaMetadata(new MediaMetadata(builder));
    }

    private void updateMediaMetadata(MediaMetadata metadata) {
        if (!metadata.equals(mediaMetadata)) {
            mediaMetadata = metadata;
            for (Listener listener : listeners) {
                new MultiChannelHandler(6, metadata).invoke(listener);
            }
        }
    }

    /** Selects tracks by the parameters and reports the tracks, video size and audio format. */
    private void updateTracks() {
        boolean[][] newSelection = selectTracks();
        if (tracks != Tracks.EMPTY && Arrays.deepEquals(newSelection, selection)) {
            return;
        }
        selection = newSelection;
        List<Tracks.Group> groups = new ArrayList<>();
        Format video = null;
        Format audio = null;
        for (int i = 0; i < trackGroups.size(); i++) {
            TrackGroup group = trackGroups.get(i);
            groups.add(new Tracks.Group(group, selection[i]));
            for (int track = 0; track < group.length; track++) {
                if (selection[i][track] && group.type == C.TRACK_TYPE_VIDEO && video == null) {
                    video = group.getFormat(track);
                } else if (selection[i][track] && group.type == C.TRACK_TYPE_AUDIO && audio == null) {
                    audio = group.getFormat(track);
                }
            }
        }
        tracks = new Tracks(groups);
        for (Listener listener : listeners) {
            new MultiChannelHandler(7, tracks).invoke(listener);
        }
        if (video != null && video.width > 0 && !videoSize.equals(new VideoSize(video.width, video.height))) {
            new TaskRunnable(3, videoDispatcher, new VideoSize(video.width, video.height)).run();
        }
        if (audio != null && audio != audioFormat) {
            new TaskRunnable(audioDispatcher, audio, null).run();
            if (audio.metadata != null) {
                MediaMetadata.Builder builder = mediaMetadata.buildUpon();
                for (int i = 0; i < audio.metadata.length(); i++) {
                    audio.metadata.get(i).populateMediaMetadata(builder);
                }
                updateMediaMetadata(new MediaMetadata(builder));
            }
        }
    }

    /**
     * A track type that is disabled gets nothing, and one with an override gets the overridden
     * tracks. Otherwise the first video group plays all its variants adaptively, audio takes the
     * first track in a preferred language, else the first default one, else the first one, and
     * text takes the first in a preferred language, else the first default one, else none.
     */
    private boolean[][] selectTracks() {
        boolean[][] selected = new boolean[trackGroups.size()][];
        List<Integer> decidedTypes = new ArrayList<>(parameters.disabledTrackTypes);
        for (int i = 0; i < selected.length; i++) {
            TrackGroup group = trackGroups.get(i);
            selected[i] = new boolean[group.length];
            TrackSelectionOverride override = parameters.overrides.get(group);
            if (override != null && !parameters.disabledTrackTypes.contains(group.type)) {
                for (int track : override.trackIndices) {
                    selected[i][track] = true;
                }
                decidedTypes.add(group.type);
            }
        }
        for (int i = 0; i < selected.length; i++) {
            if (trackGroups.get(i).type == C.TRACK_TYPE_VIDEO && !decidedTypes.contains(C.TRACK_TYPE_VIDEO)) {
                Arrays.fill(selected[i], true);
                decidedTypes.add(C.TRACK_TYPE_VIDEO);
            }
        }
        if (!decidedTypes.contains(C.TRACK_TYPE_AUDIO)) {
            selectOne(selected, C.TRACK_TYPE_AUDIO, parameters.preferredAudioLanguages, true);
        }
        if (!decidedTypes.contains(C.TRACK_TYPE_TEXT)) {
            selectOne(selected, C.TRACK_TYPE_TEXT, parameters.preferredTextLanguages, false);
        }
        return selected;
    }

    private void selectOne(boolean[][] selected, int type, List<String> languages, boolean anyIfNoMatch) {
        int[] first = null;
        int[] firstDefault = null;
        for (int i = 0; i < trackGroups.size(); i++) {
            TrackGroup group = trackGroups.get(i);
            for (int track = 0; group.type == type && track < group.length; track++) {
                Format format = group.getFormat(track);
                for (String language : languages) {
                    if (format.language != null && format.language.toLowerCase().startsWith(language.toLowerCase())) {
                        selected[i][track] = true;
                        return;
                    }
                }
                if (first == null) {
                    first = new int[]{i, track};
                }
                if (firstDefault == null && (format.selectionFlags & C.SELECTION_FLAG_DEFAULT) != 0) {
                    firstDefault = new int[]{i, track};
                }
            }
        }
        int[] chosen = firstDefault != null ? firstDefault : anyIfNoMatch ? first : null;
        if (chosen != null) {
            selected[chosen[0]][chosen[1]] = true;
        }
    }

    private static PlaybackException toPlaybackException(IOException error) {
        int errorCode = error instanceof DataSourceException ? ((DataSourceException) error).reason : PlaybackException.ERROR_CODE_IO_UNSPECIFIED;
        return new PlaybackException("Source error", error, errorCode);
    }

    private static Map<String, String> attributes(String line) {
        Map<String, String> attributes = new HashMap<>();
        Matcher matcher = ATTRIBUTE.matcher(line.substring(line.indexOf(':') + 1));
        while (matcher.find()) {
            String value = matcher.group(2);
            attributes.put(matcher.group(1), value.startsWith("\"") ? value.substring(1, value.length() - 1) : value);
        }
        return attributes;
    }

    /** The sample MIME type of the first codec of the given kind ("video/" or "audio/"), or null. */
    private static String codecMimeType(String codecs, String kind) {
        for (String codec : codecs == null ? new String[0] : codecs.split(",")) {
            String name = codec.trim();
            String mimeType = name.startsWith("avc") ? "video/avc" : name.startsWith("hvc1") || name.startsWith("hev1") ? "video/hevc"
                    : name.startsWith("mp4a") ? "audio/mp4a-latm" : name.startsWith("ac-3") ? "audio/ac3"
                    : name.startsWith("ec-3") ? "audio/eac3" : null;
            if (mimeType != null && mimeType.startsWith(kind)) {
                return mimeType;
            }
        }
        return null;
    }

    /**
     * Applies the internal player's new PlaybackInfo (TaskRunnable kind 9, once no operation is
     * pending); a position discontinuity moves the position to discontinuityWindowStartPositionUs
     * when that is set.
     */
    public void updatePlaybackInfo(PlaybackInfo playbackInfo, int timelineChangeReason, boolean positionDiscontinuity, int positionDiscontinuityReason,
            long discontinuityWindowStartPositionUs, int oldMaskingMediaItemIndex, boolean repeatCurrentMediaItem) {
        this.playbackInfo = playbackInfo;
        if (positionDiscontinuity && discontinuityWindowStartPositionUs != C.TIME_UNSET) {
            positionMs = Math.max(0, discontinuityWindowStartPositionUs / 1000);
            clockBaseMs = SystemClock.elapsedRealtime();
            scheduleEndCheck();
        }
    }

    /** One playlist item's source and the timeline it last reported. */
    public static final class MediaSourceHolderSnapshot {
        public final Object uid;
        public Timeline timeline;

        public MediaSourceHolderSnapshot(Object uid, Timeline timeline) {
            this.uid = uid;
            this.timeline = timeline;
        }
    }

    /** Receives what the renderers report and hands it to the player's listeners. */
    private final class ComponentListener implements AudioRendererEventListener, VideoRendererEventListener {
        /** Keeps the audio format and reports it to the analytics listeners (event 1009). */
        @Override
        public void onAudioInputFormatChanged(Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
            audioFormat = format;
            AnalyticsListener.EventTime eventTime = new AnalyticsListener.EventTime();
            for (AnalyticsListener listener : analyticsListeners) {
                listener.onAudioInputFormatChanged(eventTime, format, decoderReuseEvaluation);
            }
        }

        @Override
        public void onVideoSizeChanged(VideoSize size) {
            videoSize = size;
            for (Listener listener : listeners) {
                listener.onVideoSizeChanged(size);
            }
        }
    }

    /** Loads one media item on its own thread and posts what it finds to the main looper. */
    private final class Load implements Loadable, MetadataSink.Period {
        final MediaItem item;
        volatile boolean canceled;

        Load(MediaItem item) {
            this.item = item;
        }

        @Override
        public void cancelLoad() {
            canceled = true;
        }

        @Override
        public void load() {
            try {
                if (item.localConfiguration == null) {
                    throw new PlaybackException("No URI", null, PlaybackException.ERROR_CODE_UNSPECIFIED);
                }
                Uri uri = item.localConfiguration.uri;
                String path = uri.getPath();
                if (HLS_MIME_TYPE.equals(item.localConfiguration.mimeType) || path != null && path.endsWith(".m3u8")) {
                    loadPlaylist(uri);
                } else {
                    loadStream(uri);
                }
            } catch (IOException e) {
                PlaybackException error = toPlaybackException(e);
                handler.post(() -> onLoadError(this, error));
            } catch (PlaybackException e) {
                handler.post(() -> onLoadError(this, e));
            }
        }

        private String readPlaylist(Uri uri) throws IOException, PlaybackException {
            DataSource source = dataSourceFactory.createDataSource();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try {
                source.open(new DataSpec(uri, 1, null, Collections.emptyMap(), 0, -1, null, 0));
                byte[] buffer = new byte[8192];
                for (int read; (read = source.read(buffer, 0, buffer.length)) != -1; ) {
                    text.write(buffer, 0, read);
                }
            } finally {
                source.close();
            }
            String playlist = text.toString("UTF-8").trim();
            if (!playlist.startsWith("#EXTM3U")) {
                throw new PlaybackException("Input does not start with the #EXTM3U header.", null, PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED);
            }
            return playlist;
        }

        /**
         * A multivariant playlist gives one adaptive group of its variants and one group per
         * rendition; the first variant's media playlist is then read. A media playlist with an
         * EXT-X-ENDLIST gives the duration, which HlsMediaPlaylist derives from its segments.
         */
        private void loadPlaylist(Uri uri) throws IOException, PlaybackException {
            String[] lines = readPlaylist(uri).split("\\r?\\n");
            List<Format> variants = new ArrayList<>();
            Uri firstVariant = null;
            Map<String, String> audioMimeTypes = new HashMap<>();
            List<Map<String, String>> renditions = new ArrayList<>();
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i].trim();
                if (line.startsWith("#EXT-X-STREAM-INF:")) {
                    Map<String, String> variant = attributes(line);
                    String codecs = variant.get("CODECS");
                    String resolution = variant.get("RESOLUTION");
                    String videoMimeType = codecMimeType(codecs, "video/");
                    String audioMimeType = codecMimeType(codecs, "audio/");
                    Format.Builder format = new Format.Builder().setId(String.valueOf(variants.size()))
                            .setContainerMimeType(HLS_MIME_TYPE).setCodecs(codecs)
                            .setSampleMimeType(videoMimeType != null ? videoMimeType : resolution == null && audioMimeType != null ? audioMimeType : "video/x-unknown")
                            .setPeakBitrate(Integer.parseInt(variant.getOrDefault("BANDWIDTH", "-1")))
                            .setAverageBitrate(Integer.parseInt(variant.getOrDefault("AVERAGE-BANDWIDTH", "-1")));
                    if (resolution != null && resolution.contains("x")) {
                        format.setWidth(Integer.parseInt(resolution.substring(0, resolution.indexOf('x'))))
                                .setHeight(Integer.parseInt(resolution.substring(resolution.indexOf('x') + 1)));
                    }
                    variants.add(format.build());
                    if (variant.containsKey("AUDIO") && audioMimeType != null) {
                        audioMimeTypes.put(variant.get("AUDIO"), audioMimeType);
                    }
                    while (++i < lines.length && (lines[i].trim().isEmpty() || lines[i].trim().startsWith("#"))) {
                    }
                    if (firstVariant == null && i < lines.length) {
                        firstVariant = Uri.parse(URI.create(uri.toString()).resolve(lines[i].trim()).toString());
                    }
                } else if (line.startsWith("#EXT-X-MEDIA:")) {
                    renditions.add(attributes(line));
                }
            }
            List<TrackGroup> groups = new ArrayList<>();
            if (!variants.isEmpty()) {
                groups.add(new TrackGroup(variants.toArray(new Format[0])));
            }
            for (Map<String, String> rendition : renditions) {
                String type = rendition.get("TYPE");
                String groupId = rendition.get("GROUP-ID");
                String mimeType = "AUDIO".equals(type) ? audioMimeTypes.getOrDefault(groupId, "audio/x-unknown")
                        : "SUBTITLES".equals(type) ? "text/vtt" : "CLOSED-CAPTIONS".equals(type) ? "application/cea-608" : null;
                if (mimeType != null) {
                    String id = groupId + ":" + rendition.get("NAME");
                    groups.add(new TrackGroup(new Format.Builder().setId(id).setLabel(rendition.get("NAME"))
                            .setLanguage(rendition.get("LANGUAGE")).setContainerMimeType(HLS_MIME_TYPE).setSampleMimeType(mimeType)
                            .setSelectionFlags("YES".equals(rendition.get("DEFAULT")) ? C.SELECTION_FLAG_DEFAULT : 0).build()));
                }
            }
            HlsMediaPlaylist mediaPlaylist = firstVariant != null ? parseMediaPlaylist(firstVariant, readPlaylist(firstVariant).split("\\r?\\n"))
                    : parseMediaPlaylist(uri, lines);
            long durationMs = mediaPlaylist.hasEndTag ? mediaPlaylist.durationUs / 1000 : C.TIME_UNSET;
            if (!canceled) {
                handler.post(() -> onPrepared(this, groups, durationMs));
            }
        }

        /** The media playlist of these lines: one segment per EXTINF line, each starting where the one before ends. */
        private HlsMediaPlaylist parseMediaPlaylist(Uri uri, String[] lines) {
            List<Segment> segments = new ArrayList<>();
            long relativeStartUs = 0;
            boolean hasEndTag = false;
            for (String line : lines) {
                Matcher matcher = EXTINF.matcher(line.trim());
                if (matcher.lookingAt()) {
                    long segmentDurationUs = Math.round(Double.parseDouble(matcher.group(1)) * 1_000_000);
                    segments.add(new Segment(segmentDurationUs, relativeStartUs));
                    relativeStartUs += segmentDurationUs;
                }
                hasEndTag |= line.trim().equals("#EXT-X-ENDLIST");
            }
            return new HlsMediaPlaylist(0, uri.toString(), Arrays.asList(lines), C.TIME_UNSET, false, 0, hasEndTag, 0, 0, 1, 0, C.TIME_UNSET,
                    false, false, false, null, segments, Collections.emptyList(), null, Collections.emptyMap(), Collections.emptyList());
        }

        /**
         * Opens the stream, asking for ICY metadata, and reads its first bytes. The content type,
         * ICY headers and first MPEG audio frame header make its audio track. A stream with an ICY
         * metadata interval is then read on through TimeshiftDataSource, whose metadata blocks
         * become IcyInfo entries.
         */
        private void loadStream(Uri uri) throws IOException {
            DataSource source = dataSourceFactory.createDataSource();
            try {
                source.open(new DataSpec(uri, 1, null, ImmutableMap.of("Icy-MetaData", "1"), 0, -1, null, 0));
                Map<String, List<String>> headers = source.getResponseHeaders();
                IcyHeaders icyHeaders = IcyHeaders.parse(headers);
                List<String> contentTypes = headers.get("Content-Type");
                String contentType = contentTypes == null || contentTypes.isEmpty() ? "" : contentTypes.get(0).split(";")[0].trim().toLowerCase();
                DataSource reader = source;
                if (icyHeaders != null && icyHeaders.metadataInterval > 0) {
                    reader = new TimeshiftDataSource(source, icyHeaders.metadataInterval, new MetadataSink(this, new IcyOutput(this)));
                }
                byte[] buffer = new byte[8192];
                int read = reader.read(buffer, 0, buffer.length);
                if (canceled) {
                    return;
                }
                List<TrackGroup> groups = new ArrayList<>();
                if (contentType.startsWith("audio/") || icyHeaders != null) {
                    Format.Builder format = new Format.Builder().setId("0")
                            .setSampleMimeType(contentType.startsWith("audio/") ? contentType : "audio/x-unknown")
                            .setMetadata(icyHeaders != null ? new Metadata(icyHeaders) : null);
                    setMpegAudioHeader(format, buffer, read);
                    groups.add(new TrackGroup(format.build()));
                }
                handler.post(() -> onPrepared(this, groups, C.TIME_UNSET));
                while (reader != source && !canceled && reader.read(buffer, 0, buffer.length) != -1) {
                }
            } finally {
                source.close();
            }
        }

        /**
         * Sets the sample rate and channel count of the first MPEG audio frame header in the
         * stream's first bytes: sync bits, a version and layer that are not reserved, a bitrate
         * index other than 15 and a sample-rate index other than 3. Without one they stay unset.
         */
        private void setMpegAudioHeader(Format.Builder format, byte[] data, int length) {
            for (int i = 0; i + 3 < length; i++) {
                int header = (data[i] & 0xff) << 24 | (data[i + 1] & 0xff) << 16 | (data[i + 2] & 0xff) << 8 | data[i + 3] & 0xff;
                int version = header >>> 19 & 3;
                int rateIndex = header >>> 10 & 3;
                if ((header & 0xffe00000) == 0xffe00000 && version != 1 && (header >>> 17 & 3) != 0
                        && (header >>> 12 & 15) != 15 && rateIndex != 3) {
                    // MPEG-1 (version 3) rates; MPEG-2 (2) halves them and MPEG-2.5 (0) quarters them
                    int[] rates = {44100, 48000, 32000};
                    format.setSampleRate(rates[rateIndex] / (version == 3 ? 1 : version == 2 ? 2 : 4));
                    // channel mode 3 is single channel; stereo, joint and dual channel carry two
                    format.setChannelCount((header >>> 6 & 3) == 3 ? 1 : 2);
                    return;
                }
            }
        }

        @Override
        public long getLargestTimestamp(boolean includeDisabledTracks) {
            return getCurrentPosition() * 1000;
        }
    }

    /** Receives the ICY metadata samples of a stream and posts each as an IcyInfo. */
    private final class IcyOutput implements TrackOutput {
        private final Load load;
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

        IcyOutput(Load load) {
            this.load = load;
        }

        @Override
        public void format(Format format) {
        }

        @Override
        public int sampleData(DataReader input, int length, boolean allowEndOfInput) throws IOException {
            byte[] bytes = new byte[length];
            int read = input.read(bytes, 0, length);
            if (read == -1 && !allowEndOfInput) {
                throw new EOFException();
            }
            pending.write(bytes, 0, Math.max(read, 0));
            return read;
        }

        @Override
        public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
            pending.write(data.getData(), data.getPosition(), length);
            data.skipBytes(length);
        }

        /** Decodes the sample's StreamTitle, as UTF-8 or else ISO-8859-1. */
        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
            byte[] data = pending.toByteArray();
            int end = data.length - offset;
            byte[] sample = Arrays.copyOfRange(data, end - size, end);
            pending.reset();
            pending.write(data, end, offset);
            String text;
            try {
                text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(sample)).toString();
            } catch (CharacterCodingException e) {
                text = new String(sample, StandardCharsets.ISO_8859_1);
            }
            String title = null;
            for (Matcher matcher = ICY_FIELD.matcher(text); matcher.find(); ) {
                if (matcher.group(1).trim().equalsIgnoreCase("streamtitle")) {
                    title = matcher.group(2);
                }
            }
            Metadata metadata = new Metadata(new IcyInfo(title));
            handler.post(() -> onMetadata(load, metadata));
        }
    }
}

/*
 * Implements several unrelated callbacks in one class. The int kind chooses the behaviour, and
 * target holds the object that behaviour reads or forwards to. Each interface method casts target
 * to the type its kind expects, so a handler must be built with a matching pair or the cast fails
 * when it is called. The largest path is onMethodCall, which answers method-channel calls: kind 18 serves
 * app-level requests against a MainActivity, and every other kind drives players kept by id in a
 * PlayerRegistry's map. Each path in onMethodCall replies once through result, or hands the reply to the
 * activity method it calls.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.fenrelin.nrplayer.MainActivity;
import com.fenrelin.nrplayer.PlayerActivity;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.CeaUtil;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.text.CueEncoder;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.media3.extractor.ts.SeiReader;

import com.google.common.collect.ImmutableList;

import io.flutter.embedding.android.KeyboardManager;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.util.ViewUtils;
import io.flutter.view.TextureRegistry;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared implementation of several small callbacks; {@code kind} selects which one an instance
 * represents and {@code target} holds the object it works on.
 */
public final class MultiChannelHandler implements BasicMessageChannel.Reply, ListenerSet.Event, Consumer, DefaultTrackSelector.TrackInfo.Factory,
        BinarySearchSeeker.SeekTimestampConverter, ViewUtils.ViewVisitor, MethodChannel.MethodCallHandler {
    /**
     * Selects which branch each callback takes; a value with no matching case falls to that
     * switch's default.
     */
    public final int kind;
    /**
     * The object the chosen branch casts and works on; its runtime type must match what that
     * kind's branch expects.
     */
    public final Object target;

    /**
     * Only data is kept, under kind 4, which is the branch of invoke that casts target to
     * MediaLoadData and passes it to y2.e; the other arguments are not stored.
     */
    public MultiChannelHandler(w2 owner, LoadEventInfo info, MediaLoadData data, IOException error, boolean canceled) {
        this.kind = 4;
        this.target = data;
    }

    public MultiChannelHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * owner is not stored; the kind and target are kept exactly as the two-argument constructor
     * keeps them.
     */
    public MultiChannelHandler(w2 owner, Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Reads the boolean handled field of a JSON reply and passes it two levels down: this.target
     * is a MultiChannelHandler whose own target is the key-event callback that receives it.
     */
    @Override
    public void reply(Object message) {
        MultiChannelHandler inner = (MultiChannelHandler) this.target;
        boolean handled = false;
        // A null reply, a missing key or a non-boolean value all leave handled false; a JSON
        // failure is logged rather than thrown, so the callback is still called.
        if (message != null) {
            try {
                handled = ((JSONObject) message).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyboardManager.Responder.OnKeyEventHandledCallback) inner.target).onKeyEventHandled(handled);
    }

    @Override
    public void invoke(Object listener) {
        // Delivers the stored target to the listener: kinds 2 to 4 treat it as y2 and kinds 6 to 11
        // as a Player.Listener, each calling the method for that value's type.
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 2: {
                yo value = (yo) target;
                ((y2) listener).b(value);
                return;
            }
            case 3: {
                hi value = (hi) target;
                ((y2) listener).f(value);
                return;
            }
            case 4: {
                MediaLoadData value = (MediaLoadData) target;
                ((y2) listener).e(value);
                return;
            }
            case 6: {
                MediaMetadata value = (MediaMetadata) target;
                ((Player.Listener) listener).onMediaMetadataChanged(value);
                return;
            }
            case 7: {
                Tracks value = (Tracks) target;
                ((Player.Listener) listener).onTracksChanged(value);
                return;
            }
            case 8: {
                AudioAttributes value = (AudioAttributes) target;
                ((Player.Listener) listener).onAudioAttributesChanged(value);
                return;
            }
            case 9: {
                DeviceInfo value = (DeviceInfo) target;
                ((Player.Listener) listener).onDeviceInfoChanged(value);
                return;
            }
            case 10: {
                // Kind 10 passes the player's current media metadata rather than the player itself.
                Player value = (Player) target;
                ((Player.Listener) listener).onMediaMetadataChanged(value.getMediaMetadata());
                return;
            }
            case 11: {
                CueGroup value = (CueGroup) target;
                ((Player.Listener) listener).onCues(value);
                return;
            }
            // Every unlisted kind, including 5 and anything below 2, lands here and needs a List
            // target.
            default: {
                List<Cue> value = (List<Cue>) target;
                ((Player.Listener) listener).onCues(value);
                return;
            }
        }
    }

    @Override
    public void accept(Object cuesWithTiming) {
        // Kind 24 records the cues on a SubtitleExtractor owner; every other kind adds them to an
        // ImmutableList.Builder.
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 24: {
                SubtitleExtractor extractor = (SubtitleExtractor) target;
                CuesWithTiming item = (CuesWithTiming) cuesWithTiming;
                long time = item.startTimeUs;
                ImmutableList<Cue> list = item.cues;
                // The item's cues and duration are encoded into the bytes stored alongside its
                // start time.
                byte[] bytes = new CueEncoder().encode(list, item.durationUs);
                SubtitleExtractor.Sample entry = new SubtitleExtractor.Sample(time, bytes);
                // The entry is always appended to extractor.samples; only the limit test below decides
                // whether extractor.writeToOutput also receives it.
                extractor.samples.add(entry);
                long limit = extractor.seekTimeUs;
                if (limit == C.TIME_UNSET || item.endTimeUs >= limit) {
                    // With seekTimeUs = 5000, an item ending at 4000 is stored but not written,
                    // while one ending at 5000 is written.
                    extractor.writeToOutput(entry);
                }
                return;
            }
            default:
                ((ImmutableList.Builder) target).add((CuesWithTiming) cuesWithTiming);
                return;
        }
    }

    @Override
    public List create(int index, TrackGroup group, int[] values) {
        // Builds one ImageTrackInfo for each i from 0 to group.length - 1, paired with values[i].
        // values must hold at least group.length entries, and an empty group returns an empty
        // list.
        DefaultTrackSelector.Parameters parameters = (DefaultTrackSelector.Parameters) this.target;
        ImmutableList.Builder builder = ImmutableList.builder();
        for (int i = 0; i < group.length; i++) {
            builder.add(new DefaultTrackSelector.ImageTrackInfo(index, group, i, parameters, values[i]));
        }
        return builder.build();
    }

    public void consume(long time, ParsableByteArray buffer) {
        int kind = this.kind;
        Object target = this.target;
        // Kinds 15 and 23 read SEI messages and all others read bare cc_data. Only kind 15 writes
        // to a FragmentedMp4Extractor's caption tracks; the rest write to a SeiReader's outputs.
        switch (kind) {
            case 15:
                CeaUtil.consume(time, buffer, ((FragmentedMp4Extractor) target).ceaTrackOutputs);
                return;
            case 23:
                CeaUtil.consume(time, buffer, ((SeiReader) target).outputs);
                return;
            default:
                CeaUtil.consumeCcData(time, buffer, ((SeiReader) target).outputs);
                return;
        }
    }

    @Override
    public boolean run(View view) {
        // Returns true as soon as view is an instance of any listed class. An empty array or a
        // null view gives false, since Class.isInstance(null) is false.
        Class[] types = (Class[]) this.target;
        for (Class type : types) {
            if (type.isInstance(view)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public long timeUsToTargetTime(long time) {
        FlacStreamMetadata streamMetadata = (FlacStreamMetadata) this.target;
        // Scales time by the sample rate over one million, multiplying first so that whole-number
        // precision is kept, then keeps the value between 0 and totalSamples - 1. For time
        // 2,000,000 and a rate of 48,000, the scaled value is 96,000.
        return Util.constrainValue(time * streamMetadata.sampleRate / 1000000L, 0L, streamMetadata.totalSamples - 1L);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        int kind = this.kind;
        Object target = this.target;
        // Dispatches on call.method and reads named arguments through call.argument. A matched
        // case replies with result.success and returns, an unmatched name falls through to
        // result.notImplemented, and an exception becomes result.error.
        switch (kind) {
            case 18: {
                // App-level requests against the MainActivity; any Exception is reported with code
                // nr and its message.
                MainActivity activity = (MainActivity) target;
                try {
                    String method = call.method;
                    switch (method) {
                        case "exitInfo": {
                            int sdk = Build.VERSION.SDK_INT;
                            // ApplicationExitInfo exists from API 30, so older devices get the
                            // single-entry reply below instead.
                            if (sdk >= Build.VERSION_CODES.R) {
                                Object systemService = activity.getSystemService("activity");
                                // Every exit record kept for this package, newest first.
                                List<ApplicationExitInfo> reasons = ((ActivityManager) systemService)
                                        .getHistoricalProcessExitReasons(activity.getPackageName(), 0, 0);
                                int size = reasons.size();
                                ArrayList lines = new ArrayList<>(size);
                                for (ApplicationExitInfo info : reasons) {
                                    // The pattern uses the default locale and time zone and has no
                                    // year.
                                    DateFormat format = new SimpleDateFormat("dd.MM HH:mm:ss");
                                    long timestamp = info.getTimestamp();
                                    String time = format.format(new Date(timestamp));
                                    int reason = info.getReason();
                                    int status = info.getStatus();
                                    int importance = info.getImportance();
                                    // Integer division by 1024 turns the kilobyte figures into
                                    // whole megabytes, so 1,536 becomes 1.
                                    long pssMb = info.getPss() / 1024L;
                                    long rssMb = info.getRss() / 1024L;
                                    String description = info.getDescription();
                                    // A null description becomes empty, so the line never ends in
                                    // the text null.
                                    if (description == null) {
                                        description = "";
                                    }
                                    lines.add(time + " reason=" + reason + " status=" + status + " imp="
                                            + importance + " pss=" + pssMb + "MB rss=" + rssMb + "MB " + description);
                                }
                                result.success(lines);
                                return;
                            }
                            // Below API 30, the reply is a one-element list with a sentence naming
                            // the release and the API level.
                            result.success(CollectionsKt.listOf("Android " + Build.VERSION.RELEASE + " (API " + sdk
                                    + ") \u2013 no exit history"));
                            return;
                        }
                        case "bootStart": {
                            SharedPreferences.Editor editor = activity.getSharedPreferences("nr_boot", Context.MODE_PRIVATE).edit();
                            Object enabled = call.argument("on");
                            Boolean yes = Boolean.TRUE;
                            // Stores, under key on of the nr_boot preferences, whether the on
                            // argument equals TRUE. apply writes asynchronously, and the
                            // reply is TRUE whatever was stored.
                            editor.putBoolean("on", Intrinsics.areEqual(enabled, yes)).apply();
                            result.success(yes);
                            return;
                        }
                        case "openInstallSettings":
                            // Below API 26 nothing is opened, yet the reply is still TRUE.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                try {
                                    Uri uri = Uri.parse("package:" + activity.getPackageName());
                                    activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                            uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                } catch (Exception e) {
                                    activity.startActivity(new Intent("android.settings.SECURITY_SETTINGS")
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            }
                            result.success(Boolean.TRUE);
                            return;
                        case "logDir":
                            result.success(activity.getFilesDir().getAbsolutePath());
                            return;
                        case "updDir": {
                            File cacheDir = activity.getCacheDir();
                            File dir = new File(cacheDir, "upd");
                            // mkdirs leaves an existing directory alone, so repeated calls return
                            // the same path.
                            dir.mkdirs();
                            result.success(dir.getAbsolutePath());
                            return;
                        }
                        case "overlayOk":
                            // Before API 29 the overlay check is skipped and true is returned.
                            result.success(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Settings.canDrawOverlays(activity));
                            return;
                        case "exit":
                            // The reply is sent before the activity finishes, so the caller still
                            // receives it.
                            result.success(null);
                            activity.finishAndRemoveTask();
                            return;
                        case "play": {
                            Intent intent = new Intent(activity, PlayerActivity.class);
                            // Arguments reach PlayerActivity through a static field set before the
                            // activity starts, not through the intent.
                            PlayerActivity.launchArgs = (Map) call.arguments;
                            // A result still waiting from an earlier playback is completed first
                            MethodChannel.Result previous = activity.pendingResult;
                            if (previous != null) {
                                previous.success(null);
                            }
                            // This call's result is held in pendingResult rather than answered
                            // here.
                            activity.pendingResult = result;
                            activity.startActivityForResult(intent, 77);
                            return;
                        }
                        case "version": {
                            PackageInfo packageInfo = activity.getPackageManager()
                                    .getPackageInfo(activity.getPackageName(), 0);
                            // API 28 adds the long version code; older devices widen the int
                            // versionCode.
                            Long code = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode()
                                    : (long) packageInfo.versionCode;
                            Pair codeEntry = new Pair("code", code);
                            String versionName = packageInfo.versionName;
                            String name = versionName != null ? versionName : "";
                            Pair[] entries = new Pair[3];
                            entries[0] = codeEntry;
                            entries[1] = new Pair("name", name);
                            String model = Build.MANUFACTURER + " " + Build.MODEL;
                            entries[2] = new Pair("model", model);
                            result.success(MapsKt.mapOf(entries));
                            return;
                        }
                        case "canInstall":
                            result.success(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                    ? activity.getPackageManager().canRequestPackageInstalls() : true);
                            return;
                        case "memInfo": {
                            Object systemService = activity.getSystemService("activity");
                            ActivityManager manager = (ActivityManager) systemService;
                            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                            manager.getMemoryInfo(info);
                            // Dividing the byte counts by 1048576 gives megabytes, so
                            // 4,294,967,296 total bytes show as 4096MB; the memory classes are
                            // appended unchanged with an MB suffix.
                            result.success("RAM " + info.totalMem / 1048576L + "MB, free " + info.availMem / 1048576L
                                    + "MB, low=" + info.lowMemory + ", app limit " + manager.getMemoryClass()
                                    + "MB/" + manager.getLargeMemoryClass() + "MB, Android "
                                    + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT);
                            return;
                        }
                        case "overlaySettings":
                            // Replies TRUE when the overlay permission screen starts and FALSE
                            // when starting it throws, so the outer error reply is never used
                            // here.
                            try {
                                Uri uri = Uri.parse("package:" + activity.getPackageName());
                                activity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                        uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                result.success(Boolean.TRUE);
                                return;
                            } catch (Exception e) {
                                result.success(Boolean.FALSE);
                                return;
                            }
                        case "install": {
                            Object pathArg = call.argument("path");
                            String path = (String) pathArg;
                            // The reply is left to installApk. A missing path argument makes new
                            // File throw, and the outer catch reports it.
                            activity.installApk(new File(path), result);
                            return;
                        }
                        case "isPhone": {
                            Object systemService = activity.getSystemService("uimode");
                            result.success(((UiModeManager) systemService).getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION
                                    && !activity.getPackageManager()
                                    .hasSystemFeature("android.software.leanback")
                                    && activity.getResources().getConfiguration().smallestScreenWidthDp < 600);
                            return;
                        }
                        default:
                            break;
                    }
                    // Reached only by names that no case matched.
                    result.notImplemented();
                } catch (Exception e) {
                    result.error("nr", e.getMessage(), null);
                }
                return;
            }
            default: {
                // Player commands for a PlayerRegistry, whose instances live in players keyed by
                // their long id.
                PlayerRegistry registry = (PlayerRegistry) target;
                HashMap players = registry.players;
                try {
                    // A missing id argument leaves both id and instance null. Commands other than
                    // create then answer with their empty value instead of an error.
                    Number idArg = (Number) call.argument("id");
                    Long id;
                    if (idArg != null) {
                        id = idArg.longValue();
                    } else {
                        id = null;
                    }
                    PlayerInstance instance;
                    if (id != null) {
                        // The long is boxed to a Long key, the same type that create stores with
                        // put.
                        instance = (PlayerInstance) players.get(id.longValue());
                    } else {
                        instance = null;
                    }
                    switch (call.method) {
                        case "texture": {
                            Long textureId;
                            if (instance != null) {
                                // The surface is created lazily on the first request
                                TextureRegistry.SurfaceProducer producer = instance.surfaceProducer;
                                if (producer == null) {
                                    // The producer is saved on the instance before the callback
                                    // and surface are set up, so a later texture call reuses it
                                    // and returns the same id.
                                    producer = instance.registry.textures.createSurfaceProducer();
                                    instance.surfaceProducer = producer;
                                    producer.setCallback(new SurfaceProducerCallback(instance, producer, false));
                                    instance.player.setVideoSurface(producer.getSurface());
                                }
                                textureId = producer.id();
                            } else {
                                textureId = null;
                            }
                            result.success(textureId);
                            return;
                        }
                        case "create": {
                            PlayerInstance created = new PlayerInstance(registry);
                            // create needs no id argument; the new instance's own id is both the
                            // map key and the reply.
                            long newId = created.id;
                            players.put(newId, created);
                            result.success(newId);
                            return;
                        }
                        case "playing": {
                            boolean playing = false;
                            if (instance != null) {
                                Player player = instance.player;
                                if (player != null) {
                                    playing = player.isPlaying();
                                }
                            }
                            result.success(playing);
                            return;
                        }
                        case "pos": {
                            Player player;
                            long position;
                            if (instance != null && (player = instance.player) != null) {
                                position = player.getCurrentPosition();
                            } else {
                                position = 0L;
                            }
                            result.success(position);
                            return;
                        }
                        case "open":
                            if (instance != null) {
                                Object urlArg = call.argument("url");
                                String url = (String) urlArg;
                                Boolean live = call.argument("live");
                                // A missing live argument counts as true.
                                instance.open(url, live != null ? live.booleanValue() : true);
                            }
                            result.success(null);
                            return;
                        case "play":
                            if (instance != null) {
                                Player player = instance.player;
                                if (player != null) {
                                    player.setPlayWhenReady(true);
                                }
                            }
                            result.success(null);
                            return;
                        case "seek":
                            if (instance != null) {
                                Player player = instance.player;
                                if (player != null) {
                                    Number ms = call.argument("ms");
                                    // A missing ms argument seeks to 0.
                                    player.seekTo((ms == null ? Integer.valueOf(0) : ms).longValue());
                                }
                            }
                            result.success(null);
                            return;
                        case "pause":
                            if (instance != null) {
                                Player player = instance.player;
                                if (player != null) {
                                    player.setPlayWhenReady(false);
                                }
                            }
                            result.success(null);
                            return;
                        case "dispose": {
                            // The instance is removed from the map first, so later calls with this
                            // id find nothing. Then its event channel is cleared, its player is
                            // released, and its surface is released if one was made.
                            PlayerInstance removed = (PlayerInstance) players.remove(id);
                            if (removed != null) {
                                removed.eventChannel.setStreamHandler(null);
                                removed.player.release();
                                TextureRegistry.SurfaceProducer producer = removed.surfaceProducer;
                                if (producer != null) {
                                    producer.release();
                                }
                            }
                            result.success(null);
                            return;
                        }
                        default:
                            break;
                    }
                    result.notImplemented();
                } catch (Throwable e) {
                    result.error("exo", e.toString(), null);
                }
                return;
            }
        }
    }
}

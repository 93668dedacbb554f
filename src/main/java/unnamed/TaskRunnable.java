/*
 * Packs many small deferred jobs into one Runnable: kind picks a branch of run, and first and
 * second carry that branch's two arguments, cast to the types the branch expects. Jobs are built
 * with the three-argument constructor and handed to executors, handlers or runOnUiThread. Several
 * branches create another TaskRunnable of a different kind to move work to another thread, such as
 * kind 4 posting kind 5 and kind 11 posting kind 12. The branches cover playback state updates,
 * audio routing, metrics reporting, package installation, network type detection and player screen
 * updates, and any kind without its own case reaches the default branch.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.graphics.Bitmap;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRouting;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.media3.common.C;

import androidx.media3.common.Format;
import androidx.media3.common.Timeline;
import androidx.media3.common.VideoSize;
import androidx.media3.common.audio.AudioManagerCompat;
import androidx.media3.common.util.ConditionVariable;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.ExoPlayerImpl;
import androidx.media3.exoplayer.ExoPlayerImplInternal;
import androidx.media3.exoplayer.PlaybackInfo;
import androidx.media3.exoplayer.PlaylistTimeline;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.media3.ui.PlayerView;

import com.fenrelin.nrplayer.MainActivity;
import com.fenrelin.nrplayer.PlayerActivity;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;

// Runs one of several small tasks; kind selects the task, first and second are its arguments.
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run; values 0 to 28 have their own case and any other value reaches
     * the default branch.
     */
    public final int kind;
    /**
     * First argument of the job; its type depends on kind, and a mismatch fails with
     * ClassCastException when run casts it.
     */
    public final Object first;
    public final Object second;

    /**
     * Builds a kind 2 job that hands format to the dispatcher's listener as the new audio input
     * format; the decoder reuse evaluation is accepted but not stored.
     */
    public TaskRunnable(AudioRendererEventListener.EventDispatcher dispatcher, Format format, DecoderReuseEvaluation reuseEvaluation) {
        this.kind = 2;
        this.first = dispatcher;
        this.second = format;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SyncTask task = (SyncTask) this.first;
                TaskRunnable then = (TaskRunnable) this.second;
                ((Releasable) task.releasable).release();
                Monitor monitor = (Monitor) task.monitor;
                // The reset and the follow-up job run together under the monitor's lock, so no
                // other holder of that lock sees the reset before then has finished.
                synchronized (monitor.lock) {
                    monitor.reset();
                    then.run();
                }
                break;
            }
            case 1: {
                Context ctx = (Context) this.first;
                ConditionVariable cb = (ConditionVariable) this.second;
                // Caches the audio system service in a static field of AudioManagerCompat before
                // the condition opens, so the field is set for every thread waiting on it.
                AudioManagerCompat.audioManager = (AudioManager) ctx.getSystemService("audio");
                cb.open();
                break;
            }
            case 2: {
                AudioRendererEventListener.EventDispatcher dispatcher = (AudioRendererEventListener.EventDispatcher) this.first;
                Format format = (Format) this.second;
                // The player's component listener stores the new audio format first and then sends
                // event 1009 to the analytics listeners, stamped with the current time.
                dispatcher.listener.onAudioInputFormatChanged(format, null);
                break;
            }
            case 3: {
                VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher) this.first;
                VideoSize videoSize = (VideoSize) this.second;
                // The player's component listener keeps the size and tells the player's listeners.
                dispatcher.listener.onVideoSizeChanged(videoSize);
                break;
            }
            case 4: {
                RoutingChangedListener listener = (RoutingChangedListener) this.first;
                // Reads the routed device on the calling thread and, when one exists, hands it to
                // the listener's handler as a kind 5 job, so the route state is changed on that
                // handler's thread.
                AudioDeviceInfo device = ((AudioRouting) this.second).getRoutedDevice();
                if (device != null) listener.handler.post(new TaskRunnable(5, listener, device));
                break;
            }
            case 5: {
                RoutingChangedListener listener = (RoutingChangedListener) this.first;
                AudioDeviceInfo device = (AudioDeviceInfo) this.second;
                // Nothing happens when the listener has no router or the output has no route state.
                AudioRouting.OnRoutingChangedListener router = listener.router;
                if (router != null) {
                    SourceHolder holder = listener.sourceHolder;
                    RouteState state = ((Output) holder.source).routeState;
                    // Publishes only when the routed device changed: the device is stored, then
                    // RouteCalc.resolve combines it with the sink and flags into the value to
                    // publish.
                    if (state != null && !device.equals(state.device)) {
                        state.device = device;
                        state.publish(RouteCalc.resolve(state.sink, state.flags, device));
                    }
                }
                break;
            }
            case 6: {
                Reducer reducer = (Reducer) this.first;
                // The function is applied and its result stored before any notification, so the
                // new state is kept even when no Notify is posted.
                Object prev = reducer.state;
                Object next = ((Function) this.second).apply(prev);
                reducer.state = next;
                Notify notify = new Notify(reducer, next, 1);
                HandlerWrapper handler = reducer.handler;
                // Notify is posted only while the handler's looper thread is alive; once that
                // thread has ended, the change is stored without notice.
                if (handler.handler.getLooper().getThread().isAlive()) handler.post(notify);
                break;
            }
            case 7: {
                MediaLoader loader = (MediaLoader) this.first;
                Uri uri = (Uri) this.second;
                // released is cleared before prepare, so the loader is no longer flagged as
                // released while it prepares this URI.
                loader.released = false;
                loader.prepare(uri);
                break;
            }
            case 8: {
                FrameRenderHost host = (FrameRenderHost) this.first;
                androidx.media3.common.VideoSize videoSize = (androidx.media3.common.VideoSize) this.second;
                ((Pipeline) host.second).sink.onVideoSizeChanged(videoSize);
                break;
            }
            case 9: {
                ExoPlayerImpl player = (ExoPlayerImpl) this.first;
                ExoPlayerImplInternal.PlaybackInfoUpdate update = (ExoPlayerImplInternal.PlaybackInfoUpdate) this.second;
                // Subtracts this update's share from the pending count; the timeline and
                // discontinuity work below runs only when the count reaches exactly zero, for
                // example 2 pending minus a delta of 2.
                int remaining = player.pendingOperationAcks -= update.operationAcks;
                // A flagged update stores its discontinuity reason for the batch; a later flagged
                // update in the same batch overwrites it.
                if (update.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason;
                    player.pendingDiscontinuity = true;
                }
                if (remaining == 0) {
                    Timeline newTimeline = update.playbackInfo.timeline;
                    boolean wasEmpty = player.playbackInfo.timeline.isEmpty();
                    int oldItemIndex = -1;
                    // Going from a non-empty to an empty timeline resets the current window to -1
                    // and the position to 0.
                    if (!wasEmpty && newTimeline.isEmpty()) {
                        player.maskingWindowIndex = -1;
                        player.maskingWindowPositionMs = 0L;
                    }
                    if (!newTimeline.isEmpty()) {
                        // Each period holder takes the child timeline at its own index; the counts
                        // are checked to be equal before copying.
                        List<Timeline> children = ((PlaylistTimeline) newTimeline).getChildTimelines();
                        Preconditions.checkState(children.size() == player.mediaSourceHolderSnapshots.size());
                        for (int i = 0; i < children.size(); i++) {
                            player.mediaSourceHolderSnapshots.get(i).timeline = children.get(i);
                        }
                    }
                    // discontinuityStartUs starts at the sentinel Long.MIN_VALUE + 1 and keeps it
                    // whenever no seek position is reported.
                    long discontinuityStartUs = C.TIME_UNSET;
                    boolean hasSeekPosition = true;
                    if (player.pendingDiscontinuity) {
                        PlaybackInfo newInfo = update.playbackInfo;
                        boolean bothEmpty = newInfo.timeline.isEmpty() && player.playbackInfo.timeline.isEmpty();
                        boolean isSamePeriod = newInfo.periodId.equals(player.playbackInfo.periodId);
                        boolean isSamePosition = newInfo.discontinuityStartPositionUs == player.playbackInfo.positionUs;
                        // No seek position is reported when both timelines are empty, or when the
                        // period matches and the discontinuity starts at the current position.
                        if (bothEmpty || isSamePeriod && isSamePosition) {
                            hasSeekPosition = false;
                        }
                        if (hasSeekPosition) {
                            oldItemIndex = player.getCurrentMediaItemIndex();
                            // For non-ad media the position is shifted by positionInWindowUs after
                            // getPeriodByUid fills the shared player.period for that uid, so 500
                            // plus a window offset of 1000 gives 1500; ads or an empty timeline
                            // use the raw position.
                            if (!newTimeline.isEmpty() && !newInfo.periodId.isAd()) {
                                MediaSource.MediaPeriodId id = newInfo.periodId;
                                long newPositionUs = newInfo.discontinuityStartPositionUs;
                                Object uid = id.periodUid;
                                Timeline.Period period = player.period;
                                newTimeline.getPeriodByUid(uid, period);
                                discontinuityStartUs = newPositionUs + period.positionInWindowUs;
                            } else {
                                discontinuityStartUs = newInfo.discontinuityStartPositionUs;
                            }
                        }
                    } else {
                        oldItemIndex = -1;
                        discontinuityStartUs = C.TIME_UNSET;
                        hasSeekPosition = false;
                    }
                    // The flag is cleared before updatePlaybackInfo, so the stored reason is
                    // reported once per batch.
                    player.pendingDiscontinuity = false;
                    player.updatePlaybackInfo(update.playbackInfo, 1, hasSeekPosition, player.pendingDiscontinuityReason, discontinuityStartUs, oldItemIndex, false);
                }
                break;
            }
            case 10: {
                ChunkHolder holder = (ChunkHolder) this.first;
                ChunkRequest request = (ChunkRequest) this.second;
                SourceHolder sourceHolder = holder.sourceHolder;
                Uri uri = request.uri;
                // Looks up the loader held in the source loader's cache under the request's URI
                // and forces a refresh on it.
                MediaLoader delegate = ((SourceImpl) sourceHolder.source).loader.cache.get(uri);
                delegate.refresh(true);
                break;
            }
            case 11: {
                MainActivity activity = (MainActivity) this.first;
                File apk = (File) this.second;
                Exception failure;
                try {
                    PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
                    PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                    // The session is told the APK size, and the same length bounds the write
                    // opened below.
                    params.setSize(apk.length());
                    int id = installer.createSession(params);
                    PackageInstaller.Session session = installer.openSession(id);
                    try {
                        OutputStream out = session.openWrite("app.apk", 0L, apk.length());
                        try {
                            FileInputStream in = new FileInputStream(apk);
                            try {
                                // Copies the file into the session stream; if that throws, the
                                // input is closed through closeFinally with the failure and the
                                // failure is rethrown, so the input is closed on both paths.
                                ByteStreamsKt.copyTo(in, out, 65536);
                            } catch (Throwable copyError) {
                                CloseableKt.closeFinally(in, copyError);
                                throw copyError;
                            }
                            in.close();
                            // fsync flushes the written bytes to the session before the output
                            // stream is closed and the session committed.
                            session.fsync(out);
                        } catch (Throwable writeError) {
                            CloseableKt.closeFinally(out, writeError);
                            throw writeError;
                        }
                        out.close();
                        // Adds an extra flag bit only on SDK 31 and later; it is ORed with the
                        // base flag when the PendingIntent is built.
                        int mutableFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
                        // The status broadcast uses the action supplied by the activity and is
                        // limited to this app's own package.
                        Intent statusIntent = new Intent((String) activity.installAction.getValue()).setPackage(activity.getPackageName());
                        // Using the session id as request code gives each install session its own
                        // PendingIntent.
                        PendingIntent pending = PendingIntent.getBroadcast(activity, id, statusIntent, PendingIntent.FLAG_UPDATE_CURRENT | mutableFlags);
                        session.commit(pending.getIntentSender());
                    } catch (Throwable sessionError) {
                        CloseableKt.closeFinally(session, sessionError);
                        throw sessionError;
                    }
                    session.close();
                    // On success the APK is handed to a DrainTask on the UI thread, and the break
                    // skips the error path below.
                    activity.runOnUiThread(new DrainTask(16, apk));
                    break;
                } catch (Exception err) {
                    // Any Exception from creating, writing or committing the session ends here and
                    // is reported on the UI thread as a kind 12 job.
                    failure = err;
                }
                activity.runOnUiThread(new TaskRunnable(12, failure, activity));
                break;
            }
            case 12: {
                Exception err = (Exception) this.first;
                MainActivity activity = (MainActivity) this.second;
                FileLog.error("install error " + err);
                MethodChannel.Result pending = activity.pendingResult;
                // The pending result is cleared before it is answered, so this path replies to it
                // at most once; with no pending result only the log line is written.
                activity.pendingResult = null;
                if (pending != null) pending.error("install", String.valueOf(err), null);
                break;
            }
            case 13: {
                ChannelLoader loader = (ChannelLoader) this.first;
                Object request = this.second;
                // Builds the request with the loader's stored options and 0 as the last argument,
                // and keeps it in the loader's result.
                loader.result.set(loader.buildRequest(request, loader.requestOptions, 0));
                break;
            }
            // Kinds 14 to 18 each forward one media metrics object to the sink's reporter through
            // the matching report method.
            case 14: {
                MediaMetricsListener sink = (MediaMetricsListener) this.first;
                TrackChangeEvent event = (TrackChangeEvent) this.second;
                sink.playbackSession.reportTrackChangeEvent(event);
                break;
            }
            case 15: {
                MediaMetricsListener sink = (MediaMetricsListener) this.first;
                NetworkEvent event = (NetworkEvent) this.second;
                sink.playbackSession.reportNetworkEvent(event);
                break;
            }
            case 16: {
                MediaMetricsListener sink = (MediaMetricsListener) this.first;
                PlaybackErrorEvent event = (PlaybackErrorEvent) this.second;
                sink.playbackSession.reportPlaybackErrorEvent(event);
                break;
            }
            case 17: {
                MediaMetricsListener sink = (MediaMetricsListener) this.first;
                PlaybackMetrics metrics = (PlaybackMetrics) this.second;
                sink.playbackSession.reportPlaybackMetrics(metrics);
                break;
            }
            case 18: {
                MediaMetricsListener sink = (MediaMetricsListener) this.first;
                PlaybackStateEvent event = (PlaybackStateEvent) this.second;
                sink.playbackSession.reportPlaybackStateEvent(event);
                break;
            }
            case 19: {
                ((Consumer) this.first).accept(this.second);
                break;
            }
            case 20: {
                NetworkTypeObserver observer = (NetworkTypeObserver) this.first;
                Context ctx = (Context) this.second;
                // Registers a new NetworkReceiver of kind 2, bound to observer, for connectivity
                // change broadcasts.
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                ctx.registerReceiver(new NetworkReceiver(2, observer), filter);
                break;
            }
            case 21: {
                NetworkReceiver networkReceiver = (NetworkReceiver) this.first;
                Context ctx = (Context) this.second;
                NetworkTypeObserver observer = (NetworkTypeObserver) networkReceiver.target;
                // Maps the active network to a networkType code: 0 when it can't be queried, 1 when
                // disconnected, otherwise by type and subtype; for example type 1 gives 2, and
                // type 0 with subtype 13 gives 5.
                ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService("connectivity");
                int networkType = 0;
                NetworkInfo info = null;
                boolean queried = false;
                if (cm != null) {
                    try {
                        info = cm.getActiveNetworkInfo();
                        queried = true;
                    } catch (SecurityException e) {
                        // without the permission the network type stays unknown
                    }
                }
                if (queried) {
                    if (info == null || !info.isConnected()) {
                        networkType = 1;
                    } else {
                        int type = info.getType();
                        // Types 0, 4 and 5 are classified by subtype; unlisted subtypes give 6,
                        // and subtype 20 gives 9 only on SDK 29 and later, else 0.
                        if (type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_MOBILE_DUN || type == ConnectivityManager.TYPE_MOBILE_HIPRI) {
                            switch (info.getSubtype()) {
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                    networkType = 3;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                                    networkType = 4;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_LTE:
                                    networkType = 5;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_IWLAN:
                                    networkType = 2;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_NR:
                                    networkType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? 9 : 0;
                                    break;
                                default:
                                    networkType = 6;
                                    break;
                            }
                        } else if (type == ConnectivityManager.TYPE_WIFI) {
                            networkType = 2;
                        } else if (type == ConnectivityManager.TYPE_WIMAX) {
                            networkType = 5;
                        } else if (type == ConnectivityManager.TYPE_ETHERNET) {
                            networkType = 7;
                        } else {
                            networkType = 8;
                        }
                    }
                }
                // On SDK 31 and later a code of 5 is not stored directly: a telephony callback is
                // registered with observer's registration and then unregistered, and 5 is stored only
                // if that throws.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && networkType == 5) {
                    try {
                        TelephonyManager tm = (TelephonyManager) ctx.getSystemService("phone");
                        NetworkTypeObserver.DisplayInfoCallback callback = new NetworkTypeObserver.DisplayInfoCallback(observer);
                        tm.registerTelephonyCallback(observer.backgroundExecutor, callback);
                        tm.unregisterTelephonyCallback(callback);
                    } catch (RuntimeException regErr) {
                        observer.updateNetworkType(5);
                    }
                    break;
                }
                observer.updateNetworkType(networkType);
                break;
            }
            case 22: {
                PlayerInstance instance = (PlayerInstance) this.first;
                Map event = (Map) this.second;
                EventChannel.EventSink listener = instance.listener;
                // The event is dropped when the instance has no listener.
                if (listener != null) listener.success(event);
                break;
            }
            case 23: {
                PlayerActivity activity = (PlayerActivity) this.first;
                EpgProgram program = (EpgProgram) this.second;
                // The pending seek task and seek target are cleared before deciding what follows;
                // the old target is kept locally for the timing check.
                activity.seekTask = null;
                long startedAt = activity.archiveStart;
                activity.archiveStart = 0L;
                activity.refreshInfo();
                // With no program and a target less than 60000 ms old, it restarts the current
                // channel live when anchorTime is positive and otherwise only shows the info; in
                // any other case it shifts playback to the target. For example, no program and a
                // target 20000 ms ago goes live. A channel that opens drops this task, so the
                // target is always the one that setDiff set.
                if (program == null && System.currentTimeMillis() - startedAt < 60000L) {
                    if (activity.anchorTime > 0L) {
                        activity.openChannel(activity.currentIndex);
                    } else {
                        activity.showInfo();
                    }
                } else {
                    activity.timeShiftChannel(startedAt, 60000L);
                }
                break;
            }
            case 24: {
                PlayerActivity activity = (PlayerActivity) this.first;
                String logoUrl = (String) this.second;
                // The placeholder is set only while the logo view still carries this URL as its
                // tag and has no image, so a loaded logo or a view retagged for another URL is
                // left alone.
                if (Objects.equals(activity.radioLogo.getTag(), logoUrl)) {
                    ImageView radioLogo = activity.radioLogo;
                    if (radioLogo.getDrawable() == null) {
                        radioLogo.setImageDrawable(activity.getBadgeDrawable(true));
                    }
                }
                break;
            }
            case 25: {
                PlayerActivity activity = (PlayerActivity) this.first;
                View v = (View) this.second;
                activity.updateListHighlight((ListView) v);
                break;
            }
            case 26: {
                PlayerActivity activity = (PlayerActivity) this.first;
                Channel channel = (Channel) this.second;
                int id = channel.id;
                // Loads the EPG for the channel's id, passing a ChannelEpgCallback of kind 2 that
                // holds the channel and the activity.
                ChannelEpgCallback callback = new ChannelEpgCallback(2, channel, activity);
                activity.loadEpg(id, callback);
                break;
            }
            case 27: {
                PlayerActivity activity = (PlayerActivity) this.first;
                TextView view = (TextView) this.second;
                activity.setTextMarquee(view, true);
                break;
            }
            case 28: {
                ((PlayerView) this.first).setArtwork((Bitmap) this.second);
                break;
            }
            default: {
                ((ResultHandler) this.first).handle((ResultItem) this.second);
                break;
            }
        }
    }

    /**
     * General constructor used for every kind; the three values are stored as given, without
     * checks.
     */
    public TaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}

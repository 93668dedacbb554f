/*
 * The program's start: the Flutter activity. When its engine is configured it registers the app's
 * method channel "nr/app", answered by MultiChannelHandler kind 18 against this activity; the player
 * plugin's channel "nr/player", answered by a MultiChannelHandler over a PlayerRegistry; and the
 * screen wake-lock plugin. The app channel is also the one PlayerActivity calls Dart on ("epg",
 * "trk", "rcover"). "play" starts PlayerActivity for result 77, and its result answers the held
 * pendingResult. "install" commits the APK through TaskRunnable kinds 11 and 12, and the install
 * session's status broadcast answers pendingResult.
 */
package com.fenrelin.nrplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.os.Bundle;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.sharedpreferences.SharedPreferencesApiRegistrar;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

import unnamed.FileLog;
import unnamed.MultiChannelHandler;
import unnamed.PlayerRegistry;
import unnamed.ScreenWakeLockPlugin;
import unnamed.TaskRunnable;

public class MainActivity extends FlutterActivity {
    /** The app channel's name. */
    public static final String CHANNEL = "nr/app";
    /** The player plugin channel's name. */
    public static final String PLAYER_CHANNEL = "nr/player";
    /** The request code of PlayerActivity's result. */
    public static final int PLAY_REQUEST = 77;

    /** The app channel, on which PlayerActivity asks Dart for programme guides ("epg"). */
    public static MethodChannel apiClient;
    /** The app channel, on which PlayerActivity reports track choices ("trk"). */
    public static MethodChannel tracker;
    /** The app channel, on which PlayerActivity asks Dart for radio covers ("rcover"). */
    public static MethodChannel coverLookup;

    /** The answer held for "play" or "install" until their outcome is known; null when none. */
    public MethodChannel.Result pendingResult;
    /** The action of this app's install status broadcasts. */
    public final Lazy installAction = LazyKt.lazy(() -> getPackageName() + ".INSTALL_STATUS");
    private final BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onInstallStatus(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the player's file log, in the folder the Dart side reads as "logDir"
        FileLog.file = new File(getFilesDir(), "player.log");
        IntentFilter filter = new IntentFilter((String) installAction.getValue());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(installReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(installReceiver, filter);
        }
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        BinaryMessenger messenger = flutterEngine.getDartExecutor();
        MethodChannel app = new MethodChannel(messenger, CHANNEL);
        app.setMethodCallHandler(new MultiChannelHandler(18, this));
        apiClient = app;
        tracker = app;
        coverLookup = app;
        PlayerRegistry players = new PlayerRegistry(this, messenger, flutterEngine.getRenderer());
        new MethodChannel(messenger, PLAYER_CHANNEL).setMethodCallHandler(new MultiChannelHandler(0, players));
        flutterEngine.getPlugins().add(new ScreenWakeLockPlugin());
        flutterEngine.getPlugins().add(new SharedPreferencesApiRegistrar());
    }

    /** Installs apk off the UI thread; result is answered when the install ends or fails. */
    public void installApk(File apk, MethodChannel.Result result) {
        MethodChannel.Result previous = pendingResult;
        if (previous != null) {
            previous.success(null);
        }
        pendingResult = result;
        new Thread(new TaskRunnable(11, this, apk), "nr-install").start();
    }

    /**
     * The install session's status: a confirmation the user must give is started, success answers
     * true and any other status answers the "install" error with the installer's message.
     */
    void onInstallStatus(Intent intent) {
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (confirm != null) {
                startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return;
        }
        MethodChannel.Result result = pendingResult;
        pendingResult = null;
        if (result == null) {
            return;
        }
        if (status == PackageInstaller.STATUS_SUCCESS) {
            result.success(true);
        } else {
            result.error("install", intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE), null);
        }
    }

    /** PlayerActivity's result answers the held "play" call with lastId, group, action and log. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PLAY_REQUEST) {
            return;
        }
        MethodChannel.Result result = pendingResult;
        pendingResult = null;
        if (result == null) {
            return;
        }
        Map<String, Object> reply = new HashMap<>();
        if (data != null) {
            reply.put("lastId", data.getIntExtra("lastId", 0));
            reply.put("group", data.getStringExtra("group"));
            reply.put("action", data.getStringExtra("action"));
            reply.put("log", data.getStringArrayListExtra("log"));
        }
        result.success(reply);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(installReceiver);
        super.onDestroy();
    }
}

/*
 * The start command (README): the program started under Robolectric, "play" sent with a JSON file,
 * the PlayerActivity that MainActivity starts run, the key presses of the command line applied,
 * the screen drawn to a PNG and what it shows printed with the session log; once the screen
 * finishes, the reply that reaches the Dart side. Before "play", the channel calls of -Dcalls are
 * sent ([channel:]name=JSON arguments, separated by ";", the app's channel by default) and each
 * answer printed, then the events of the players created; -Dlaunch=none sends no "play". Not a
 * test (surefire leaves it out); run it by name, as README says.
 */
package com.fenrelin.nrplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.media3.common.Tracks;

import io.flutter.embedding.engine.DartSide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.Channel;

/**
 * Native graphics mode makes draw() paint real pixels, and the qualifiers give a 1280×720
 * landscape mdpi screen, the same size as the bitmap below.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayerStart {

    @Test
    public void start() throws Exception {
        ScreenRun run = new ScreenRun();
        // The run is closed in the finally block, so this also happens on the early return for
        // -Dlaunch=none.
        try {
            run.startMain();
            List<String> events = new ArrayList<>();
            for (String call : System.getProperty("calls", "").split(";")) {
                if (!call.trim().isEmpty()) {
                    // The split is limited to two parts, so an "=" inside the JSON arguments stays
                    // in them: "bootStart={\"on\":true}" gives "bootStart" and the JSON.
                    String[] parts = call.trim().split("=", 2);
                    // "channel:method" names another channel than the app's
                    int colon = parts[0].lastIndexOf(':');
                    String channel = colon < 0 ? MainActivity.CHANNEL : parts[0].substring(0, colon);
                    String method = parts[0].substring(colon + 1);
                    // A call written without "=" sends null arguments.
                    DartSide.Reply reply = run.dart.invokeMethod(channel, method, parts.length > 1 ? run.json(parts[1]) : null);
                    ScreenRun.idleUntil(() -> reply.answered);
                    // An error is reported first, then not implemented, then the value; a call
                    // that never gets an answer prints "no answer".
                    System.out.println(parts[0] + ": " + (reply.errorCode != null ? "error " + reply.errorCode + " " + reply.errorMessage
                            : reply.notImplemented ? "not implemented" : reply.answered ? reply.value : "no answer"));
                    // Dart listens to a new player's events, as its video player does
                    if (channel.equals(MainActivity.PLAYER_CHANNEL) && method.equals("create") && reply.value != null) {
                        // The reply value of "create" is the new player's id, and the event
                        // channel name is built from it.
                        events.add(channel + "/events/" + reply.value);
                        run.dart.invokeMethod(events.get(events.size() - 1), "listen", null);
                    }
                }
            }
            if (!events.isEmpty()) {
                // The WAIT key press lets the players' events arrive before each event channel
                // prints what it received.
                run.press("WAIT");
                for (String channel : events) {
                    System.out.println(channel + ": " + run.dart.received(channel));
                }
            }
            String launch = System.getProperty("launch", "stubs/data/launch.json");
            if (launch.equals("none")) {
                return;
            }
            // The named JSON file is read and sent as the "play" arguments.
            PlayerActivity screen = run.launch(run.launchArgs(launch));
            String keys = System.getProperty("keys", "");
            if (!keys.isEmpty()) {
                // Keys may be separated by commas, whitespace or both: "DPAD_DOWN, ENTER" gives
                // two keys.
                run.press(keys.split("[,\\s]+"));
            }
            ScreenRun.idle(Duration.ofSeconds(2));
            // After two seconds, the screen is waited for until it finishes, stops buffering or
            // has a player error, so the picture shows a settled state.
            ScreenRun.idleUntil(() -> screen.isFinishing() || !screen.buffering || screen.player.getPlayerError() != null);
            View root = screen.getWindow().getDecorView();
            // The decor view is measured and laid out at exactly 1280×720, so it fills the bitmap
            // whatever layout it had before.
            root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1280, 720);
            Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (ScreenRun.dialog() != null) {
                View dialog = ScreenRun.dialog().getWindow().getDecorView();
                // The dialog is 640 wide with its height left to its content, then drawn centred:
                // x = (1280−640)/2 = 320, and a 200-high dialog starts at y = (720−200)/2 = 260.
                dialog.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
                dialog.layout(0, 0, 640, dialog.getMeasuredHeight());
                canvas.translate(320, (720 - dialog.getMeasuredHeight()) / 2f);
                dialog.draw(canvas);
            }
            String png = System.getProperty("png", "target/screen.png");
            // Missing parent directories of the PNG path are created first, so the
            // FileOutputStream can open the file.
            new File(png).getAbsoluteFile().getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(describe(screen) + "screen: " + png);
            // A reply exists only once the screen is finishing, so it is printed only then.
            if (screen.isFinishing()) {
                System.out.println("reply: " + run.result());
            }
        } finally {
            run.close();
        }
    }

    /** The channel, what plays and the tracks chosen, the open panels, the texts on screen and the session log. */
    static String describe(PlayerActivity screen) throws ReflectiveOperationException {
        StringBuilder text = new StringBuilder();
        // With an empty channel list there is no current channel, and the line says "none".
        Channel channel = screen.channels.isEmpty() ? null : screen.channels.get(screen.currentIndex);
        text.append("channel: ").append(channel == null ? "none" : channel.number + " " + channel.name + " (" + channel.id + ")")
                .append(", group ").append(screen.groupFilter).append('\n');
        text.append("plays: ").append(screen.currentUrl).append(", state ").append(screen.player.getPlaybackState())
                .append(screen.player.isPlaying() ? " playing" : "").append(", error ").append(screen.player.getPlayerError())
                .append(", ").append(screen.videoWidth).append('x').append(screen.videoHeight).append('\n');
        // Every track of every group is listed with its type and language, and the selected ones
        // are marked.
        for (Tracks.Group group : screen.player.getCurrentTracks().getGroups()) {
            for (int i = 0; i < group.length; i++) {
                text.append("  track type ").append(group.getType()).append(' ').append(group.getTrackFormat(i).language)
                        .append(group.isTrackSelected(i) ? " selected\n" : "\n");
            }
        }
        List<String> shown = new ArrayList<>();
        // The views are found by reflection, so each name must be a public field of
        // PlayerActivity; a missing name throws, and a null field is skipped.
        for (String name : "panel lvN lvG lvC lvE lvD det menu info vbar tRow exitBox errBox toastView spin radioLayout thumbBox".split(" ")) {
            View view = (View) PlayerActivity.class.getField(name).get(screen);
            if (view != null && view.isShown()) {
                // List views also show their selected row, and the view holding focus is marked.
                shown.add(name + (view instanceof ListView ? " row " + ((ListView) view).getSelectedItemPosition() : "")
                        + (view.hasFocus() ? " (focus)" : ""));
            }
        }
        text.append("shown: ").append(shown).append('\n');
        // The texts of the window come first, then those of any dialog.
        texts(screen.getWindow().getDecorView(), text);
        if (ScreenRun.dialog() != null) {
            text.append("dialog:\n");
            texts(ScreenRun.dialog().getWindow().getDecorView(), text);
        }
        text.append("log:\n");
        for (Object line : screen.logLines) {
            text.append("  ").append(line).append('\n');
        }
        return text.toString();
    }

    /**
     * The walk is depth-first and stops at any view that is not shown, so hidden subtrees add
     * nothing; newlines are replaced so each text fits on one line.
     */
    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append("\"\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

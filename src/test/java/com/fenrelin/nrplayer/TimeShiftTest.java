/*
 * Time shift in live with a remote: seeking back with a sprite thumbnail found through the
 * provider's redirect and hour-named files, the lookups' threads stopped when the screen closes, a
 * zap before the step runs, and pause and resume of live.
 */
package com.fenrelin.nrplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeShiftTest extends ScreenCase {
    private PlayerActivity screen;

    /** The archive URL of channel 101 from the minute of time on, to now. */
    private String archiveUrl(String tsBase, long time) {
        long minute = time / 60_000L * 60_000L;
        return tsBase + "/" + ((System.currentTimeMillis() - minute) / 60_000L + 2) + "/"
                + new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(new Date(minute)) + "/101.ts";
    }

    @Test
    public void seekBackShowsTheThumbnailThenPlaysTheArchive() throws Exception {
        // the run's server answers as the provider: a redirect, the archive and the thumbnails
        String tsBase = run.url("ts");
        screen = run.launch("tsBase", tsBase);
        run.press("DPAD_LEFT");
        // one minute back
        long target = screen.archiveStart;
        assertEquals(System.currentTimeMillis() - 60_000L, target, 1000);
        // the lookups run on their own threads; the seek waits 900 ms after the last step
        for (int i = 0; i < 100 && screen.thumbBox.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, screen.thumbBox.getVisibility());
        // one frame of the 160x45 sprite of 10 x 5 frames
        Bitmap frame = ((BitmapDrawable) screen.thumbImg.getDrawable()).getBitmap();
        assertEquals(List.of(16, 9), List.of(frame.getWidth(), frame.getHeight()));
        assertEquals(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(target)), screen.thumbTime.getText().toString());
        ScreenRun.idle(Duration.ofMillis(900));
        assertEquals(archiveUrl(tsBase, target), screen.currentUrl);
        assertEquals(target, screen.anchorTime, 1000);
        assertEquals(View.GONE, screen.thumbBox.getVisibility());
        assertTrue(ScreenRun.idleUntil(() -> screen.player.isPlaying()));
        assertTrue(screen.logLines.toString().contains("thumbs ch 101: on"));
    }

    @Test
    public void closingDuringTheLookupsStopsTheirThreads() throws Exception {
        // the thumbnail index answers slowly, so its lookup is running when the screen closes
        run.serve("/nthumb/", exchange -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ScreenRun.answer(exchange, 200, Files.readAllBytes(Paths.get("stubs/data/nthumb/101/HOUR.json")));
        });
        screen = run.launch("tsBase", run.url("ts"));
        run.press("DPAD_LEFT");
        run.destroy();
        assertTrue(screen.thumbExecutor.awaitTermination(5, TimeUnit.SECONDS));
        // a lookup that was running answers after the close and queues no next one
        ScreenRun.idle(Duration.ofSeconds(1));
    }

    @Test
    public void zapBeforeTheStepRunsPlaysTheNewChannelLive() throws Exception {
        screen = run.launch(null, null);
        // one step back, then the next channel before the step's 900 ms have passed
        run.press("DPAD_LEFT", "DPAD_DOWN");
        ScreenRun.idle(Duration.ofMillis(1000));
        assertEquals(run.url("live/sport.m3u8"), screen.currentUrl);
        assertEquals(0L, screen.anchorTime);
    }

    @Test
    public void pauseOfLiveResumesShiftedAfterFifteenSeconds() throws Exception {
        screen = run.launch(null, null);
        String live = screen.currentUrl;
        // a short pause goes on with the live stream
        run.press("MEDIA_PLAY_PAUSE");
        assertFalse(screen.player.isPlaying());
        assertEquals(View.VISIBLE, screen.info.getVisibility());
        run.press("MEDIA_PLAY_PAUSE");
        assertTrue(screen.player.isPlaying());
        assertEquals(live, screen.currentUrl);
        // a longer one resumes from where it paused
        run.press("MEDIA_PLAY_PAUSE");
        long paused = screen.lastPosition;
        assertEquals(System.currentTimeMillis(), paused, 1000);
        // the pause mark is wall-clock time, which the looper's clock doesn't move: 16 s of pause
        paused = screen.lastPosition -= 16_000L;
        run.press("MEDIA_PLAY_PAUSE");
        assertEquals(archiveUrl(run.url("archive.ts?"), paused), screen.currentUrl);
        assertEquals(paused, screen.anchorTime, 1000);
        assertTrue(ScreenRun.idleUntil(() -> screen.player.isPlaying()));
        assertTrue(screen.logLines.toString().contains("shift ch 101"));
    }
}

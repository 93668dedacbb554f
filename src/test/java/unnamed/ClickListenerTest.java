/*
 * ClickListener's default kind, media3-ui's playback speed choice: a new row sets its speed, the
 * row in effect sets none, and the settings popup closes either way.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import androidx.media3.ui.PlayerControlView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickListenerTest {
    @Test
    public void speedRowSetsItsSpeedAndClosesThePopup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerControlView controls = new PlayerControlView(activity);
        // Three speeds; selectedIndex 1 marks the 1x row as the one in effect.
        PlayerControlView.PlaybackSpeedAdapter speeds = new PlayerControlView.PlaybackSpeedAdapter(controls, new float[] {0.5f, 1f, 2f});
        speeds.selectedIndex = 1;
        // The popup is opened first, so when it is found closed after the click, the click is what
        // closed it.
        controls.settingsWindow.setContentView(new View(activity));
        controls.settingsWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // Row 2 is not the selected row 1, so this click sets that row's speed, 2f.
        new ClickListener(speeds, 2, 1).onClick(null);
        assertEquals(2f, controls.playbackSpeed, 0f);
        assertFalse(controls.settingsWindow.isShowing());

        // The speed is set by hand to a value no row has, so an unchanged 1.5 after the next click
        // shows that clicking the selected row sets no speed.
        controls.playbackSpeed = 1.5f;
        new ClickListener(speeds, 1, 1).onClick(null);
        assertEquals(1.5f, controls.playbackSpeed, 0f);
    }
}

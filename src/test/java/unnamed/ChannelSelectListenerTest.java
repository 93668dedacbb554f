/*
 * Clicking a track row of the control view's track list selects that track in the player, turns
 * its track type back on, names it in the settings list (audio lists only) and closes the popup.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerControlView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelSelectListenerTest {

    @Test
    public void clickSelectsTheTrackAndNamesItInTheAudioList() {
        Context context = RuntimeEnvironment.getApplication();
        ExoPlayer player = new ExoPlayer.Builder(context).build();
        // Audio starts out disabled, so the check that the audio type is no longer disabled after
        // the click shows the click turned it back on.
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true).build());
        TrackGroup group = new TrackGroup(
                new Format.Builder().setSampleMimeType("audio/mp4a-latm").setLanguage("de").build(),
                new Format.Builder().setSampleMimeType("audio/mp4a-latm").setLanguage("en").build());
        Tracks.Group tracksGroup = new Tracks.Group(group, new boolean[] {true, false});
        PlayerControlView view = new PlayerControlView(context);
        // The row being clicked is index 1 of the group, the English format, with "English" as its
        // label.
        PlayerControlView.TrackInformation english = new PlayerControlView.TrackInformation(tracksGroup, 1, "English");

        // An adapter built with 0 is the kind whose click puts the label into settings row 1; the
        // same click through an adapter built with 1 leaves that row null.
        new ChannelSelectListener(new PlayerControlView.TrackSelectionAdapter(view, 0), player, group, english).onClick(view);
        TrackSelectionParameters parameters = player.getTrackSelectionParameters();
        // The override for this group now holds only index 1, the clicked row, and no longer any
        // earlier choice.
        assertEquals(Arrays.asList(1), parameters.overrides.get(group).trackIndices);
        assertFalse(parameters.disabledTrackTypes.contains(C.TRACK_TYPE_AUDIO));
        assertEquals("English", view.settingsAdapter.subTexts[1]);
        // After the click the settings popup is not showing.
        assertFalse(view.settingsWindow.isShowing());

        PlayerControlView textView = new PlayerControlView(context);
        // The same player, group and row are used here, so only the adapter's kind differs from
        // the first click.
        new ChannelSelectListener(new PlayerControlView.TrackSelectionAdapter(textView, 1), player, group, english).onClick(textView);
        assertNull(textView.settingsAdapter.subTexts[1]);
    }
}

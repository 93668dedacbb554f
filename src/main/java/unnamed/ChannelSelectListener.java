/*
 * Click handler for one track row: it applies a selection override for that track and switches its
 * track type on. It then updates the settings subtitle and closes the settings window.
 */
package unnamed;

import android.view.View;

import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerControlView;

import com.google.common.collect.ImmutableList;

public final class ChannelSelectListener
        implements View.OnClickListener {
    public final PlayerControlView.TrackSelectionAdapter dialog;
    public final Player player;
    public final TrackGroup track;
    public final PlayerControlView.TrackInformation entry;

    public ChannelSelectListener(PlayerControlView.TrackSelectionAdapter dialog, Player player, TrackGroup track, PlayerControlView.TrackInformation entry) {
        this.dialog = dialog;
        this.player = player;
        this.track = track;
        this.entry = entry;
    }

    @Override
    public final void onClick(View v) {
        ExoPlayer exoPlayer = (ExoPlayer) this.player;
        // When that command is unavailable the click does nothing at all, and the settings window
        // stays open.
        if (!exoPlayer.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) return;
        TrackSelectionParameters currentParameters = exoPlayer.getTrackSelectionParameters();
        TrackSelectionParameters newParameters = currentParameters.buildUpon().setOverrideForType(new TrackSelectionOverride(
                this.track,
                ImmutableList.of(this.entry.trackIndex))).setTrackTypeDisabled(this.entry.groupInfo.getMediaTrackGroup().type, false).build();
        exoPlayer.setTrackSelectionParameters(newParameters);
        String label = this.entry.label;
        PlayerControlView.TrackSelectionAdapter adapter = this.dialog;
        // Only a dialog of kind 0 writes the chosen label into the second subtitle slot of the
        // settings adapter.
        if (adapter.kind == 0) adapter.controls.settingsAdapter.subTexts[1] = label;
        this.dialog.host.settingsWindow.dismiss();
    }
}

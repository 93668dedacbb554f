/*
 * Click handler for one track row: it applies a selection override for that track and switches its
 * track type on. It then updates the settings subtitle and closes the settings window.
 */
package unnamed;

import android.view.View;

public final class ChannelSelectListener
        implements View.OnClickListener {
    public final TrackListAdapter dialog;
    public final PlayerControl player;
    public final MediaTrackGroup track;
    public final TrackItem entry;

    public ChannelSelectListener(TrackListAdapter dialog, PlayerControl player, MediaTrackGroup track, TrackItem entry) {
        this.dialog = dialog;
        this.player = player;
        this.track = track;
        this.entry = entry;
    }

    @Override
    public final void onClick(View v) {
        PlaybackEngine instance = (PlaybackEngine) this.player;
        // When command 29 is unavailable the click does nothing at all, and the settings window
        // stays open.
        if (!instance.isCommandAvailable(29)) return;
        TrackSettings config = (TrackSettings) instance.trackSelectionParameters();
        TrackSettings r = new SettingsBuilder(config).setOverride(new TrackOverride(
                this.track,
                ListFactory.ofSingle(this.entry.trackIndex))).setTypeDisabled(this.entry.groupInfo.group.type, false).build();
        instance.setTrackSelectionParameters(r);
        String n = this.entry.label;
        TrackListAdapter r0 = this.dialog;
        // Only a dialog of kind 0 writes the chosen label into the second subtitle slot of the
        // settings adapter.
        if (r0.kind == 0) r0.controls.settingsAdapter.subTexts[1] = n;
        this.dialog.host.settingsWindow.dismiss();
    }
}

/*
 * Handles a click in one of two ways. Kind 0 passes the stored index to a PlayerActivity's answer
 * handler; any other kind applies a choice in a dialog and then closes it.
 */
package unnamed;

import android.view.View;

import androidx.media3.ui.PlayerControlView;

import com.fenrelin.nrplayer.PlayerActivity;

public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final int index;

    public ClickListener(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ((PlayerActivity) this.target).answerListener.invoke(Integer.valueOf(this.index));
                return;
            }
            default: {
                PlayerControlView.PlaybackSpeedAdapter speedAdapter = (PlayerControlView.PlaybackSpeedAdapter) this.target;
                PlayerControlView controlView = speedAdapter.controlView;
                // Tapping the entry that is already selected skips setPlaybackSpeed, so playbackSpeeds
                // is indexed only for a new choice; the dialog is dismissed either way.
                if (this.index != speedAdapter.selectedIndex) {
                    controlView.setPlaybackSpeed(speedAdapter.playbackSpeeds[this.index]);
                }
                controlView.settingsWindow.dismiss();
                return;
            }
        }
    }
}

/*
 * Stand-in for media3's PlayerControlView (androidx.media3.ui.PlayerControlView), for the parts its
 * listeners use: the settings popup, the sub-texts of the settings list, the speed list and the
 * rows of its track lists.
 */
package androidx.media3.ui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.media3.common.Tracks;

public class PlayerControlView extends FrameLayout {
    /** The settings popup (track and speed lists). */
    public final PopupWindow settingsWindow;
    /** The settings list. */
    public final SettingsAdapter settingsAdapter;
    /** The playback speed last chosen in the speed list. */
    public float playbackSpeed = 1f;

    public PlayerControlView(Context context) {
        super(context);
        settingsWindow = new PopupWindow(context);
        settingsAdapter = new SettingsAdapter(new String[2]);
    }

    /** Applies a speed chosen in the speed list. */
    public void setPlaybackSpeed(float speed) {
        playbackSpeed = speed;
    }

    /** The settings list: 0 playback speed, 1 audio track, each with a sub-text. */
    public static final class SettingsAdapter {
        /** Sub-text under each entry. */
        public final String[] subTexts;

        public SettingsAdapter(String[] subTexts) {
            this.subTexts = subTexts;
        }
    }

    /** The speed list of the settings popup. */
    public static final class PlaybackSpeedAdapter {
        /** The control view whose popup holds the list. */
        public final PlayerControlView controlView;
        /** The speeds offered, one a row. */
        public final float[] playbackSpeeds;
        /** Row of the speed in effect. */
        public int selectedIndex;

        public PlaybackSpeedAdapter(PlayerControlView controlView, float[] playbackSpeeds) {
            this.controlView = controlView;
            this.playbackSpeeds = playbackSpeeds;
        }
    }

    /** The track list of the settings popup: kind 0 audio, 1 text. */
    public static final class TrackSelectionAdapter {
        /** 0 audio, 1 text. */
        public final int kind;
        /** The control view whose settings list shows the choice. */
        public final PlayerControlView controls;
        /** The control view whose popup holds the list. */
        public final PlayerControlView host;

        public TrackSelectionAdapter(PlayerControlView controlView, int kind) {
            this.kind = kind;
            this.controls = controlView;
            this.host = controlView;
        }
    }

    /** One row of a track list: a track of a group and its name. */
    public static final class TrackInformation {
        /** The group of the track. */
        public final Tracks.Group groupInfo;
        /** Index of the track in its group. */
        public final int trackIndex;
        /** Name shown for the track. */
        public final String label;

        public TrackInformation(Tracks.Group groupInfo, int trackIndex, String label) {
            this.groupInfo = groupInfo;
            this.trackIndex = trackIndex;
            this.label = label;
        }
    }
}

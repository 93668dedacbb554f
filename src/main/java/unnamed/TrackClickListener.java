/*
 * The menu row of one audio (kind 0) or subtitle (kind 1) track: it selects that track, turns its
 * track type on and remembers the choice for the channel as "i:<n>", n counting the tracks of that
 * type across all groups from 0, the form PlayerActivity reads back when the channel opens. The
 * session log records the choice.
 */
package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;

import com.fenrelin.nrplayer.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TrackClickListener implements Function0<Object> {
    public final PlayerActivity activity;
    public final Tracks.Group group;
    /** The track's index inside its group. */
    public final int trackIndex;
    public final Channel channel;
    /** The row's number: audio rows count from 1, subtitle rows from 0. */
    public final int number;
    public final String label;
    public final int kind;

    public TrackClickListener(PlayerActivity activity, Tracks.Group group, int trackIndex, Channel channel, Format track,
            int number, String label, int kind) {
        this.activity = activity;
        this.group = group;
        this.trackIndex = trackIndex;
        this.channel = channel;
        this.number = number;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        PlayerActivity activity = this.activity;
        int type;
        String key;
        int index;
        switch (this.kind) {
            case 0:
                type = C.TRACK_TYPE_AUDIO;
                key = "a";
                index = this.number - 1;
                break;
            default:
                type = C.TRACK_TYPE_TEXT;
                key = "s";
                index = this.number;
                break;
        }
        ExoPlayer player = activity.player;
        TrackSelectionParameters parameters = player.getTrackSelectionParameters().buildUpon()
                .setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), trackIndex))
                .setTrackTypeDisabled(type, false)
                .build();
        player.setTrackSelectionParameters(parameters);
        activity.saveTrackChoice(channel, key, "i:" + index);
        activity.hideMenu();
        activity.appendLog("track " + key + " " + label);
        return Unit.INSTANCE;
    }
}

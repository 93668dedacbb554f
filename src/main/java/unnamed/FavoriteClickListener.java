/*
 * Actions on one channel, chosen by kind. Kind 0 is the menu row that adds the channel to the
 * favourites or removes it, and tells the Dart side under "fav". Kind 1 is the menu row that turns
 * subtitles off and remembers "off" for the channel. Kind 2 shows the channel's logo in the radio
 * screen, in place of a song cover.
 */
package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.exoplayer.ExoPlayer;

import com.fenrelin.nrplayer.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FavoriteClickListener implements Function0<Object> {
    public final int kind;
    public final Channel channel;
    public final PlayerActivity activity;

    public FavoriteClickListener(int kind, Channel channel, PlayerActivity activity) {
        this.kind = kind;
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        PlayerActivity activity = this.activity;
        Channel channel = this.channel;
        switch (this.kind) {
            case 0: {
                Integer id = channel.id;
                boolean added = activity.favoriteIds.add(id);
                if (!added) {
                    activity.favoriteIds.remove(id);
                }
                activity.saveTrackChoice(channel, "fav", added ? "1" : "0");
                activity.hideMenu();
                // The channel rows and the info overlay show a star after a favourite's name.
                activity.mainHandler.post(new PlayerTask(13, activity));
                activity.mainHandler.post(new PlayerTask(14, activity));
                break;
            }
            case 1: {
                ExoPlayer player = activity.player;
                TrackSelectionParameters parameters = player.getTrackSelectionParameters().buildUpon()
                        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                        .build();
                player.setTrackSelectionParameters(parameters);
                activity.saveTrackChoice(channel, "s", "off");
                activity.hideMenu();
                break;
            }
            default:
                activity.radioLogo.setImageDrawable(null);
                activity.loadImage(activity.radioLogo, channel.logoUrl, true);
                break;
        }
        return Unit.INSTANCE;
    }
}

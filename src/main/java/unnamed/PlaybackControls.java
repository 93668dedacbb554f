/*
 * The radio poller, started by showRadio for one channel and stopped by the next channel switch.
 * Every 3 s it refreshes the radio screen's "now" line from the guide, and clears a song title the
 * stream has not repeated for 10 minutes, so a finished song does not stay on screen.
 */
package unnamed;

import com.fenrelin.nrplayer.PlayerActivity;

public final class PlaybackControls implements Runnable {
    /** The activity's switchCount when the channel was shown. */
    public final int switchCount;
    public final Channel channel;
    public final PlayerActivity activity;

    public PlaybackControls(int switchCount, Channel channel, PlayerActivity activity) {
        this.switchCount = switchCount;
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public final void run() {
        PlayerActivity activity = this.activity;
        if (activity.switchCount != this.switchCount) {
            return;
        }
        int id = channel.id;
        activity.loadEpg(id, new ChannelCallback(activity, id, 0));
        if (activity.songShown && System.currentTimeMillis() - activity.songTime > 600000L) {
            activity.songShown = false;
            activity.updateSong("");
        }
        activity.mainHandler.postDelayed(this, 3000L);
    }
}

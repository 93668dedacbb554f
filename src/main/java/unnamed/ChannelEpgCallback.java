/*
 * Receives the guide of one channel, chosen by kind: 0 redraws the info overlay if that channel
 * still plays; 1 fills the side panel's guide when the panel opens; 2 fills it for the row chosen
 * in the channel list, if that row is still the chosen one.
 */
package unnamed;

import android.widget.ListView;

import com.fenrelin.nrplayer.PlayerActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class ChannelEpgCallback implements Function1<Object, Object> {
    public final int kind;
    public final Channel channel;
    public final PlayerActivity activity;

    public ChannelEpgCallback(int kind, Channel channel, PlayerActivity activity) {
        this.kind = kind;
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object programs) {
        PlayerActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                Channel playing = CollectionsKt.getOrNull(activity.channels, activity.currentIndex);
                if (playing != null && playing.id == channel.id) {
                    activity.refreshInfo();
                }
                break;
            }
            case 1:
                activity.setEpg(channel, (List) programs);
                break;
            default: {
                ListView list = activity.lvC;
                Channel chosen = (Channel) CollectionsKt.getOrNull(activity.groupChannels, list.getSelectedItemPosition());
                if (chosen != null && chosen.id == channel.id) {
                    activity.setEpg(channel, (List) programs);
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * Kind 0 opens a PIN-locked group once its PIN was entered: the group stays unlocked while the
 * player runs, is chosen, and its channels are shown.
 */
package unnamed;

import com.fenrelin.nrplayer.PlayerActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GroupUnlockAction implements Function0<Object> {
    public final PlayerActivity activity;
    /** The group's key and label. */
    public final Pair group;

    public GroupUnlockAction(int kind, PlayerActivity activity, Pair group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public final Object invoke() {
        PlayerActivity activity = this.activity;
        String key = (String) group.getFirst();
        activity.lockedGroups.remove(key);
        activity.setGroup(key);
        activity.showChannelList(0);
        return Unit.INSTANCE;
    }
}

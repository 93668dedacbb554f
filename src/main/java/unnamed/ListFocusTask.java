/*
 * A job for one row or list of PlayerActivity, run once the list has laid out. Kind 2 comes after
 * focusList: it places the chosen row again, now that the adapter's rows exist, and moves the
 * highlight onto it. Kind 3 fetches the guide of a channel row that has none yet and redraws the
 * channel list when it arrives; a row recycled for another channel in the meantime gives the id
 * back, so the row that shows it next asks again.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import com.fenrelin.nrplayer.PlayerActivity;

import java.util.Objects;

import kotlin.Unit;

public final class ListFocusTask implements Runnable {
    public final View view;
    /** The row position for kind 2, the channel id for kind 3. */
    public final int value;
    public final PlayerActivity activity;
    public final int kind;

    public ListFocusTask(View view, int value, PlayerActivity activity, int kind) {
        this.view = view;
        this.value = value;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PlayerActivity activity = this.activity;
        switch (this.kind) {
            case 2: {
                ListView list = (ListView) this.view;
                list.setSelectionFromTop(this.value, activity.dp(160));
                activity.updateListHighlight(list);
                break;
            }
            default: {
                int channelId = this.value;
                if (!Objects.equals(this.view.getTag(), channelId)) {
                    activity.epgRequested.remove(channelId);
                    break;
                }
                activity.loadEpg(channelId, programs -> {
                    activity.mainHandler.post(new PlayerTask(13, activity));
                    return Unit.INSTANCE;
                });
                break;
            }
        }
    }
}

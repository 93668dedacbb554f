/*
 * Kind 0 receives the guide of a radio channel and writes the programme on air into the radio
 * screen's "now" line, if that channel still plays.
 */
package unnamed;

import com.fenrelin.nrplayer.PlayerActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class ChannelCallback implements Function1<Object, Object> {
    public final PlayerActivity activity;
    public final int channelId;

    public ChannelCallback(PlayerActivity activity, int channelId, int kind) {
        this.activity = activity;
        this.channelId = channelId;
    }

    @Override
    public final Object invoke(Object programs) {
        PlayerActivity activity = this.activity;
        // getOrNull gives null when currentIndex is outside the list, so a late guide is dropped
        // rather than throwing.
        Channel playing = CollectionsKt.getOrNull(activity.channels, activity.currentIndex);
        // The guide was asked for channelId; if another channel plays now, its line would describe
        // the wrong station.
        if (playing == null || playing.id != this.channelId) {
            return Unit.INSTANCE;
        }
        // With no programme covering now, the empty text clears any earlier line.
        String text = "";
        long now = System.currentTimeMillis();
        for (Object item : (List) programs) {
            EpgProgram program = (EpgProgram) item;
            // Start is inclusive and end exclusive, so at 11:00 a 10:00–11:00 and an 11:00–12:00
            // programme resolve to the second.
            if (program.startTime <= now && now < program.endTime) {
                text = PlayerActivity.formatClock(program.startTime) + "–" + PlayerActivity.formatClock(program.endTime)
                        + "  " + program.title;
                break;
            }
        }
        activity.radioNow.setText(text);
        return Unit.INSTANCE;
    }
}

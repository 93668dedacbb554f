/*
 * Answers the question asked when a programme on air is chosen in the guide of a channel with an
 * archive: live (0) plays the channel live, from the start (1) shifts it back to the programme's
 * start.
 */
package unnamed;

import android.view.View;

import com.fenrelin.nrplayer.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProgramChoiceListener implements Function1<Object, Object> {
    public final PlayerActivity activity;
    /** The channel's index in the activity's channel list. */
    public final int index;
    public final EpgProgram program;

    public ProgramChoiceListener(PlayerActivity activity, int index, EpgProgram program) {
        this.activity = activity;
        this.index = index;
        this.program = program;
    }

    @Override
    public final Object invoke(Object answer) {
        PlayerActivity activity = this.activity;
        activity.exitBox.setVisibility(View.GONE);
        activity.hidePanel();
        if (((Number) answer).intValue() == 0) {
            activity.openChannel(index);
        } else {
            // Shifting a programme on air, not playing one from the archive.
            activity.currentIndex = index;
            activity.activeSchedule = null;
            activity.timeShiftChannel(program.startTime, 60000L);
        }
        return Unit.INSTANCE;
    }
}

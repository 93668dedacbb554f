/*
 * Handles list selection, choosing its behaviour from the int fixed at construction. Values 0 to 3
 * act on a PlayerActivity's group, channel, program and day lists, and any other value forwards
 * the row to a SearchView's onItemSelected method. Most branches call schedulePanelHide on the activity.
 * Branches 0 and 3 act only while their list holds focus. When a required list field is null, the
 * branch calls Intrinsics.throwUninitializedPropertyAccessException with a short tag and then
 * throws.
 */
package unnamed;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.fenrelin.nrplayer.PlayerActivity;

import java.util.Iterator;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SelectionListener implements AdapterView.OnItemSelectedListener {
    /**
     * Cast to PlayerActivity for variants 0 to 3 and to SearchView otherwise; a mismatched pairing
     * throws ClassCastException.
     */
    public final KeyEvent.Callback target;
    /** Picks the branch in onItemSelected. */
    public final int variant;

    public SelectionListener(KeyEvent.Callback callback, int variant) {
        this.variant = variant;
        this.target = callback;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        int variant = this.variant;
        Object target = this.target;
        switch (variant) {
            case 0:
                PlayerActivity groupsActivity = (PlayerActivity) target;
                View groupView = groupsActivity.lvG;
                if (groupView == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("lvG");
                     throw null;
                }
                if (groupView.hasFocus()) {
                    // Passes the first value of the Pair at the selected row to setGroup.
                    groupsActivity.setGroup((String) ((Pair) groupsActivity.groupItems.get(position)).getFirst());
                    groupsActivity.schedulePanelHide();
                    break;
                }
                break;
            case 1:
                PlayerActivity channelsActivity = (PlayerActivity) target;
                // Debounces channel moves: any earlier pending TaskRunnable is removed and a new
                // one is posted 300 ms later, so only the row where selection rests is acted on.
                Handler  handler = channelsActivity.mainHandler;
                channelsActivity.schedulePanelHide();
                Channel channel = (Channel) CollectionsKt.getOrNull(channelsActivity.groupChannels, position);
                // A null from CollectionsKt.getOrNull posts nothing and leaves any earlier runnable queued.
                if (channel != null) {
                     TaskRunnable runnable = channelsActivity.previewTask;
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    // Stored in previewTask so the next selection can cancel it.
                    handler.postDelayed(channelsActivity.previewTask = new TaskRunnable(  26,channelsActivity, channel), 300L);
                    break;
                }
                break;
            case 2:
                PlayerActivity programsActivity = (PlayerActivity) target;
                programsActivity.schedulePanelHide();
                EpgProgram epgProgram = (EpgProgram) CollectionsKt.getOrNull(programsActivity.currentPrograms, position);
                if (epgProgram != null) {
                    // Shows the program's details. Then, only when its startOfDay value differs
                    // from selectedDay, records that value, redraws lvD and moves its
                    // selection.
                    programsActivity.showEpgDetails(programsActivity.epgChannel, epgProgram);
                     long day = PlayerActivity.startOfDay(epgProgram.startTime);
                    if (day != programsActivity.selectedDay) {
                         programsActivity.selectedDay = day;
                        ListView  redrawList = programsActivity.lvD;
                        if (redrawList==null){
                            Intrinsics.throwUninitializedPropertyAccessException("lvD");
                            throw null;
                        }
                        ListAdapter adapter=redrawList.getAdapter();
                        adapter.getClass();
                        ((BaseAdapter)adapter ).notifyDataSetChanged();
                        // epgDays holds Long values, so the day is boxed for indexOf; a day
                        // not in the list leaves lvD's selection as it was.
                        int dayIndex = programsActivity.epgDays.indexOf(Long.valueOf(day));
                        if (dayIndex >= 0) {
                            ListView dayList = programsActivity.lvD;
                            if (dayList == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("lvD");
                                throw null;
                            }
                             dayList.setSelection(dayIndex);
                            break;
                        }
                    }
                }
                break;
            case 3:
                PlayerActivity daysActivity = (PlayerActivity) target;
                ListView  dayList = daysActivity.lvD;
                if (dayList ==null){
                    Intrinsics.throwUninitializedPropertyAccessException("lvD");
                    throw null;
                }
                // The selected Long becomes selectedDay, and lvE scrolls to the first program
                // whose startOfDay value equals it.
                if (dayList.hasFocus()) {
                    daysActivity.schedulePanelHide();
                    Long day = (Long) CollectionsKt.getOrNull(daysActivity.epgDays, position);
                    if (day != null) {
                         daysActivity.selectedDay = day;
                        ListView  redrawList = daysActivity.lvD;
                        if (redrawList==null){
                            Intrinsics.throwUninitializedPropertyAccessException("lvD");
                            throw null;
                        }
                        ListAdapter adapter=redrawList.getAdapter();
                        adapter.getClass();
                        ((BaseAdapter)adapter ).notifyDataSetChanged();
                        // Find the first program that starts on the selected day, or -1.
                        Iterator<EpgProgram> it = daysActivity.currentPrograms.iterator();
                        int index = 0;
                        while (true) {
                            if (it.hasNext()) {
                                 if (PlayerActivity.startOfDay(it.next().startTime) == day.longValue()) {
                                    break;
                                }
                                index++;
                            } else {
                                index = -1;
                                break;
                            }
                        }
                        // With no matching program, lvE keeps its current position.
                        if (index >= 0) {
                             if (daysActivity.lvE != null) {
                                // Offset 0 puts the matching program at the top edge of lvE.
                                daysActivity.lvE.setSelectionFromTop(index, 0);
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("lvE");
                                throw null;
                            }
                        }
                    }
                }
                break;
            default:
                ((SearchView) target).onItemSelected(position);
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}

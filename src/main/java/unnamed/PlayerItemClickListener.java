/*
 * Handles list item clicks in PlayerActivity, with kind choosing which list is served. Kind 0 is a
 * keyed entry, 1 an EPG program, 2 a channel, 3 a day in the program list, 4 a channel group and
 * any other a menu item. Each case reads the clicked element by position from an activity list and
 * then changes activity fields directly. Channel lookups search activity.channels by channel id,
 * falling back to index 0 or to a wider list when the id is absent.
 */
package unnamed;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.fenrelin.nrplayer.PlayerActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class PlayerItemClickListener implements AdapterView.OnItemClickListener {
    public final PlayerActivity activity;
    /**
     * Chosen by the creator and fixed for the listener's life; it picks the case in onItemClick.
     */
    public final int kind;

    public PlayerItemClickListener(int kind, PlayerActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        int kind = this.kind;
        int defaultIndex = 0;
        MenuItem menuItem = null;
        PlayerActivity activity = this.activity;
        switch (kind) {
            case 0: {
                {
                    // The entry's first value is a key. "exit" asks for confirmation, and the key
                    // equal to activity.mode only hides the panel. Any other key is stored in
                    // action before the activity finishes.
                    String key = (String) ((Pair) activity.navItems.get(position)).getFirst();
                    if (Intrinsics.areEqual(key, "exit")) {
                        activity.confirmExit();
                    } else if (Intrinsics.areEqual(key, activity.mode)) {
                        activity.hidePanel();
                    } else {
                        activity.action = key;
                        activity.finish();
                    }
                }
                break;
            }
            case 1: {
                {
                    EpgProgram program = (EpgProgram) CollectionsKt.getOrNull(activity.currentPrograms, position);
                    // A null program, or no current channel, leaves the click without effect.
                    if (program != null) {
                        String title = program.title;
                        long endTime = program.endTime;
                        long startTime = program.startTime;
                        Channel channel = activity.epgChannel;
                        if (channel != null) {
                            int channelId = channel.id;
                            long currentTimeMillis = System.currentTimeMillis();
                            // Rebuilds channels from groupChannels under the selected group before
                            // looking for the current channel.
                            activity.groupFilter = activity.selectedGroup;
                            ArrayList list = new ArrayList(activity.groupChannels);
                            activity.channels = list;
                            int size = list.size();
                            int j = 0;
                            int foundIndex = 0;
                            // Linear search: foundIndex counts the items passed before the match
                            // and becomes -1 when none matches. For example, ids [5, 9, 12] with
                            // channelId 12 give 2.
                            while (true) {
                                if (j >= size) {
                                    foundIndex = -1;
                                    break;
                                }
                                Object item = list.get(j);
                                j++;
                                if (((Channel) item).id == channelId) break;
                                ++foundIndex;
                            }
                            // Channel not in the current group: fall back to all visible channels.
                            if (foundIndex < 0) {
                                activity.groupFilter = "*";
                                activity.channels = new ArrayList(activity.getVisibleChannels());
                            }
                            // Repeats the search on whatever channels now holds, and an id still
                            // missing falls back to index 0.
                            ArrayList current = activity.channels;
                            int currentSize = current.size();
                            int scan = 0;
                            int index = 0;
                            while (true) {
                                if (scan >= currentSize) {
                                    index = -1;
                                    break;
                                }
                                Object item = current.get(scan);
                                scan++;
                                if (((Channel) item).id == channelId) break;
                                ++index;
                            }
                            if (index < 0) {
                                index = 0;
                            }
                            // Four outcomes by time. An on-air program with catchup that began
                            // more than 60000 ms ago offers a live or from-start choice, and
                            // another on-air program plays live. An ended program is played from
                            // the archive if isArchived agrees, and otherwise a toast is shown.
                            // A program that has not started yet does nothing.
                            if (currentTimeMillis < endTime && startTime <= currentTimeMillis && activity.hasArchive(channel) && currentTimeMillis - startTime > 60000L) {
                                // Both option labels come from getStringOrDefault with built-in
                                // defaults, and ProgramChoiceListener gets the resolved index
                                // along with the program.
                                activity.showQuestion(title, CollectionsKt.listOf(new String[]{activity.getStringOrDefault("liveNow", "\u041d\u0430 \u0436\u0438\u0432\u043e"), activity.getStringOrDefault("fromStart", "\u041e\u0442 \u043d\u0430\u0447\u0430\u043b\u043e\u0442\u043e")}), 0, new ProgramChoiceListener(activity, index, program));
                            } else if (currentTimeMillis < endTime && startTime <= currentTimeMillis) {
                                activity.hidePanel();
                                activity.openChannel(index);
                            } else if (endTime <= currentTimeMillis && activity.isArchived(channel, program)) {
                                activity.hidePanel();
                                // With an empty channels, the archive start stops after the panel
                                // is hidden, leaving the counters untouched.
                                if (activity.channels.isEmpty()) break;
                                activity.switchCount += 1;
                                // Cancels any queued retry and clears the retry, buffer and error
                                // counters before the archive stream starts.
                                PlayerMenuTask pendingTask = activity.pendingRetry;
                                if (pendingTask != null) {
                                    activity.mainHandler.removeCallbacks(pendingTask);
                                }
                                activity.pendingRetry = null;
                                activity.retryCount = 0;
                                // Safe to index afterwards, because channels was just checked to
                                // be non-empty, so the clamp range is valid.
                                activity.currentIndex = RangesKt.coerceIn(index, 0, activity.channels.size() - 1);
                                activity.videoWidth = 0;
                                activity.videoHeight = 0;
                                activity.setErrorVisible(false);
                                Object item = activity.channels.get(activity.currentIndex);
                                item.getClass();
                                int archiveChannelId = ((Channel) item).id;
                                activity.activeSchedule = program;
                                activity.lastPosition = 0L;
                                activity.archiveStart = 0L;
                                // startTime is floored to a whole minute, so 1000059999 becomes
                                // 1000020000.
                                activity.anchorTime = startTime / 60000L * 60000L;
                                activity.appendLog("archive ch " + archiveChannelId + " " + PlayerActivity.formatClock(startTime) + " " + title);
                                // Locale.US keeps the formatted digits independent of the device
                                // locale, and the activity's time zone decides the wall-clock
                                // fields.
                                DateFormat format = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US);
                                format.setTimeZone(activity.timeZone);
                                // Archive length in minutes, with two extra minutes and at least one.
                                long minutes = (endTime - startTime) / 60000L + 2L;
                                // A 30-minute program gives 30 + 2 = 32. The floor of 1 applies
                                // only when endTime lies at least two minutes before startTime.
                                long safeMinutes = minutes < 1L ? 1L : minutes;
                                // The path is built as tsBase, minutes, formatted start and
                                // channel id, so 32 minutes on channel 7 ends in
                                // "/32/<start>/7.ts".
                                activity.startPlayback(activity.tsBase + "/" + safeMinutes + "/" + format.format(new Date(startTime)) + "/" + archiveChannelId + ".ts", null, 0L);
                                activity.showInfo();
                            } else if (endTime <= currentTimeMillis) {
                                activity.showToast(activity.getStringOrDefault("noArchive", "\u041d\u044f\u043c\u0430 \u0437\u0430\u043f\u0438\u0441 \u0432 \u0430\u0440\u0445\u0438\u0432\u0430"));
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                {
                    Channel channel = (Channel) CollectionsKt.getOrNull(activity.groupChannels, position);
                    if (channel != null) {
                        // A header row is handled like an empty position and ignored.
                        if (channel.header) {
                            channel = null;
                        }
                        if (channel != null) {
                            int channelId = channel.id;
                            // Set when the chosen channel is already playing live, so no reload is needed.
                            int sameChannel;
                            // sameChannel needs all of the following. live must be on and the
                            // channel at currentIndex must have the clicked id. Playback must be
                            // live, with no anchorTime, archiveStart or activeSchedule. Finally,
                            // the chained checks on player must pass with getPlaybackState()
                            // equal to 3 or 2.
                            if (activity.live) {
                                ArrayList current = activity.channels;
                                Channel playing = (Channel) CollectionsKt.getOrNull(current, activity.currentIndex);
                                if (playing != null && playing.id == channelId && activity.anchorTime == 0L && activity.archiveStart == 0L && activity.activeSchedule == null) {
                                    ExoPlayer player = activity.player;
                                    if (player == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("p");
                                        throw null;
                                    }
                                    if (player.getPlayWhenReady()) {
                                        ExoPlayer playerForError = activity.player;
                                        if (playerForError == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("p");
                                            throw null;
                                        }
                                        if (playerForError.getPlayerError() == null) {
                                            ExoPlayer playerForReady = activity.player;
                                            if (playerForReady == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("p");
                                                throw null;
                                            }
                                            if (playerForReady.getPlaybackState() != Player.STATE_READY) {
                                                ExoPlayer playerForBuffering = activity.player;
                                                if (playerForBuffering == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("p");
                                                    throw null;
                                                }
                                                if (playerForBuffering.getPlaybackState() != Player.STATE_BUFFERING) {
                                                    sameChannel = 0;
                                                } else {
                                                    sameChannel = 1;
                                                }
                                            } else {
                                                sameChannel = 1;
                                            }
                                        } else {
                                            sameChannel = 0;
                                        }
                                    } else {
                                        sameChannel = 0;
                                    }
                                } else {
                                    sameChannel = 0;
                                }
                            } else {
                                sameChannel = 0;
                            }
                            // Both branches first rebuild channels under the selected group, so
                            // the index found below refers to the new list.
                            activity.groupFilter = activity.selectedGroup;
                            activity.channels = new ArrayList(activity.groupChannels);
                            activity.hidePanel();
                            ArrayList current = activity.channels;
                            // For the same channel, only currentIndex is realigned and logged, and
                            // playback keeps running. Otherwise openChannel starts the channel,
                            // at index 0 when its id is missing.
                            if (sameChannel != 0) {
                                int size = current.size();
                                int j = 0;
                                int foundIndex = 0;
                                while (true) {
                                    if (j >= size) {
                                        foundIndex = -1;
                                        break;
                                    }
                                    Object item = current.get(j);
                                    j++;
                                    if (((Channel) item).id == channelId) break;
                                    ++foundIndex;
                                }
                                activity.currentIndex = foundIndex >= 0 ? foundIndex : defaultIndex;
                                activity.appendLog("same ch " + channelId + " \u2013 no reload");
                            } else {
                                int size = current.size();
                                int j = 0;
                                int foundIndex = 0;
                                while (true) {
                                    if (j >= size) {
                                        foundIndex = -1;
                                        break;
                                    }
                                    Object item = current.get(j);
                                    j++;
                                    if (((Channel) item).id == channelId) break;
                                    ++foundIndex;
                                }
                                activity.openChannel(foundIndex >= 0 ? foundIndex : defaultIndex);
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                {
                    // The clicked value is compared with PlayerActivity.startOfDay of each
                    // program's start, and the first program on that day becomes the scroll
                    // target.
                    Long timestamp = (Long) CollectionsKt.getOrNull(activity.epgDays, position);
                    if (timestamp != null) {
                        long day = timestamp;
                        long currentTimeMillis = System.currentTimeMillis();
                        Iterator iterator = activity.currentPrograms.iterator();
                        int index = 0;
                        while (true) {
                            if (!iterator.hasNext()) {
                                index = -1;
                                break;
                            }
                            if (PlayerActivity.startOfDay(((EpgProgram) iterator.next()).startTime) == day) break;
                            ++index;
                        }
                        // For today, prefer the program that is on air now.
                        if (day == PlayerActivity.startOfDay(currentTimeMillis)) {
                            Iterator nowIterator = activity.currentPrograms.iterator();
                            int nowIndex = 0;
                            while (true) {
                                if (!nowIterator.hasNext()) {
                                    nowIndex = -1;
                                    break;
                                }
                                EpgProgram program = (EpgProgram) nowIterator.next();
                                long startTime = program.startTime;
                                if (currentTimeMillis < program.endTime && startTime <= currentTimeMillis) break;
                                ++nowIndex;
                            }
                            // A nowIndex of -1 becomes null, so the first-of-day index is kept
                            // when nothing is on air.
                            Integer boxed = nowIndex;
                            if (nowIndex < 0) {
                                boxed = null;
                            }
                            if (boxed != null) {
                                index = boxed;
                            }
                        }
                        // When no program matches the day, index stays -1 and the list is not
                        // scrolled.
                        if (index >= 0) {
                            ListView listView = activity.lvE;
                            if (listView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("lvE");
                                throw null;
                            }
                            activity.focusList(listView, index);
                        }
                    }
                }
                break;
            }
            case 4: {
                {
                    Object item = activity.groupItems.get(position);
                    item.getClass();
                    Pair group = (Pair) item;
                    HashSet locked = activity.lockedGroups;
                    Object key = group.getFirst();
                    // Protected groups ask for a PIN before opening.
                    if (locked.contains(key)) {
                        // The auto-hide task is cancelled while the PIN dialog is built. Input is
                        // capped at 8 characters and the positive button gets no listener here.
                        // The editor action and show listeners both route to PinSubmitHandler,
                        // which holds the input, the dialog and a GroupUnlockAction for this
                        // group.
                        String label = (String) group.getSecond();
                        GroupUnlockAction pinCallback = new GroupUnlockAction(0, activity, group);
                        PlayerTask autoHideTask = activity.autoHideTask;
                        if (autoHideTask != null) {
                            activity.mainHandler.removeCallbacks(autoHideTask);
                        }
                        EditText input = new EditText(activity);
                        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                        input.setHint(activity.getStringOrDefault("pinEnter", "\u0412\u044a\u0432\u0435\u0434\u0435\u0442\u0435 \u041f\u0418\u041d"));
                        input.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        input.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(8)});
                        FrameLayout layout = new FrameLayout(activity);
                        layout.setPadding(activity.dp(24), activity.dp(8), activity.dp(24), 0);
                        layout.addView(input);
                        AlertDialog dialog = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog_Alert).setTitle("\ud83d\udd12  " + label).setView(layout).setPositiveButton("OK", null).setNegativeButton(activity.getStringOrDefault("cancel", "\u041e\u0442\u043a\u0430\u0437"), null).create();
                        PinSubmitHandler pinHandler = new PinSubmitHandler(input, activity, dialog, pinCallback);
                        input.setOnEditorActionListener(new PinEditorActionListener(pinHandler));
                        dialog.setOnShowListener(new PinDialogShowListener(dialog, input, pinHandler));
                        dialog.setOnDismissListener(new PinDialogDismissListener(activity));
                        dialog.show();
                    } else {
                        // An unprotected group is applied at once, and the channel list opens at
                        // 0.
                        activity.setGroup((String) key);
                        activity.showChannelList(0);
                    }
                }
                break;
            }
            default: {
                {
                    MenuItem item = (MenuItem) CollectionsKt.getOrNull(activity.menuItems, position);
                    // A null or disabled item runs nothing; otherwise its action runs on this
                    // thread.
                    if (item != null) {
                        if (!item.disabled) {
                            menuItem = item;
                        }
                        if (menuItem != null) {
                            menuItem.action.invoke();
                        }
                    }
                }
            }
        }
    }
}

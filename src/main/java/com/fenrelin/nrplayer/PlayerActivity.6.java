/*
 * Runs full-screen playback of live channels and of non-live video, and turns remote keys and
 * touches into actions on a stack of overlays: the question box (exitBox), the panel of
 * navigation, group, channel, EPG, day and detail lists, the menu, the video button bar and the
 * info layout. dispatchKeyEvent checks these overlays in a fixed priority order: question box,
 * held-center detection, back, menu, panel, non-live controls, then plain live view. Whichever
 * visible overlay comes first takes the key. dispatchTouchEvent sends touches to a lazily built
 * GestureDetector and keeps them away from the views while no overlay shows. showQuestion fills
 * the box whose answers dispatchKeyEvent reports to the stored listener, and finish hands the last
 * channel id, group filter, action and log lines back to the caller.
 */
package com.fenrelin.nrplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import unnamed.AnswerListener;
import unnamed.EmptyMaps;
import unnamed.LazyValue;
import unnamed.TaskRunnable;
import unnamed.ChannelCallback;
import unnamed.PlaybackControls;
import unnamed.Player;
import unnamed.ListUtils;
import unnamed.Channel;
import unnamed.PlayerTask;
import unnamed.EpgProgram;

public final class PlayerActivity extends Activity {
    public static Map sharedCache;
    /**
     * None of the fields below are set by the methods shown here apart from those noted; the key
     * and touch handlers read them as shared state.
     */
    public boolean busy;
    public ListView epgList;
    public ListView dayList;
    public ScrollView detailScroll;
    public boolean epgVisible;
    public boolean touchUsed;
    public long selectedDay;
    public PlayerTask pendingTask;
    public EpgProgram activeSchedule;
    public ListView menuList;
    public long anchorTime;
    public TextView questionText;
    public TextView messageText;
    public long archiveStart;
    public int switchCount;
    public PlayerTask autoHideTask;
    public int savedPosition;
    public boolean hintVisible;
    public boolean touchInPanel;
    public Player player;
    public long savedTime;
    public LinearLayout hintLayout;
    public int savedCount;
    public ImageView iconImage;
    public TextView titleText;
    /**
     * Time of the first key-down of a center or enter press in live view; zero means there is no
     * pending short press. It lets a key-up open the panel only when a held press has not already
     * opened the menu.
     */
    public long keyDownTime;
    public LinearLayout infoLayout;
    public LinearLayout videoBar;
    public TextView subtitleText;
    public int currentIndex;
    public TextView detailText;
    public LinearLayout radioLayout;
    public View radioBackground;
    public ImageView radioLogo;
    public LinearLayout panel;
    public ImageView logoView;
    public TextView radioName;
    public ListView groupList;
    public TextView radioNow;
    public ListView navList;
    public FrameLayout exitBox;
    public long songTime;
    public boolean songShown;
    /**
     * The one pending radio poller, kept so showRadio can cancel it before it schedules the next
     * one.
     */
    public PlaybackControls radioPoller;
    public ListView channelList;
    /**
     * Main-looper handler that every delayed task in this activity is posted to, so they all run
     * on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Returned to the caller under the "log" extra by finish.
     */
    public final ArrayList logLines = new ArrayList<>();
    public Map channelMap = EmptyMaps.INSTANCE;
    public final ArrayList groupItems = new ArrayList<>();
    public String channelCode = "0000";
    /**
     * Returned to the caller under the "group" extra by finish.
     */
    public String groupFilter = "*";
    public ArrayList channels = new ArrayList<>();
    public boolean isLive = true;
    public final HashMap channelOverrides = new HashMap<>();
    public String mode = "live";
    /**
     * 300000 ms is five minutes.
     */
    public long cacheTtlMs = 300000L;
    public int maxItems = 100;
    public String searchQuery = "";
    public String action;
    public String category;
    public final PlayerTask playerTask;
    public List dayItems;
    public final HashSet pendingKeys;
    public ArrayList groupChannels;
    public List currentPrograms;
    public String lastText;
    public final HashMap cachedLogos;
    public int retryCount;
    public int bufferCount;
    public final LazyValue iconColorSource;
    public final int colorHighlight;
    public final LazyValue cornerStyle;
    public final HashMap epgCache;
    /**
     * Index into questionOptions of the highlighted answer. dispatchKeyEvent moves it with
     * wraparound and reports it to answerListener.
     */
    public int focusedOption;
    public List questionOptions;
    public AnswerListener answerListener;
    /**
     * Text buttons of the video bar. The first and last entries are read to keep focus from
     * leaving the row.
     */
    public final ArrayList buttons;
    /**
     * Produces the GestureDetector that dispatchTouchEvent feeds every touch event to.
     */
    public final LazyValue lazyGestures;

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Any key-down hides the hint, and processing then continues, so the same key still does
        // its normal job.
        if (hintVisible && event.getAction() == KeyEvent.ACTION_DOWN) {
            hintVisible = false;
            if (hintLayout != null) {
                hintLayout.setVisibility(View.GONE);
            }
        }
        // On every key-up in live mode, PlayerTask 5 is posted to run later on the main looper,
        // after this dispatch has returned.
        if (isLive && event.getAction() == KeyEvent.ACTION_UP && channelList != null) {
            mainHandler.post(new PlayerTask(5, this));
        }
        if (exitBox.getVisibility() == View.VISIBLE && keyCode != KeyEvent.KEYCODE_BACK) {
            // the question box takes every key but back
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                // Enter, gamepad A and numpad enter skip the switch and confirm straight away.
                // Center reaches the same confirm through the break.
                if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_BUTTON_A
                        && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Adding the size before subtracting keeps the value non-negative. For
                            // example, with 3 options and focus 0, (3 + 0 - 1) % 3 = 2, which
                            // wraps to the last option.
                            focusedOption = (questionOptions.size() + focusedOption - 1) % questionOptions.size();
                            renderOptions();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Wraps forward: with 3 options and focus 2, (2 + 1) % 3 = 0.
                            focusedOption = (focusedOption + 1) % questionOptions.size();
                            renderOptions();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            break;
                        default:
                            // Every other key is swallowed while the box is open.
                            return true;
                    }
                }
                answerListener.onSelected(focusedOption);
                return true;
            }
            // Key-ups and repeats are consumed as well, so nothing behind the box reacts.
            return true;
        }

        if (isLive && panel.getVisibility() != View.VISIBLE && menuList.getVisibility() != View.VISIBLE
                && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            // a short press opens the panel, a held press opens the menu
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // The first down only records the time. Whether the press was short is decided on
                // key-up.
                if (event.getRepeatCount() == 0) {
                    keyDownTime = System.currentTimeMillis();
                    return true;
                }
                // The fourth down event (repeat count 3) counts as a hold. Clearing keyDownTime
                // stops the following key-up from also opening the panel. Other repeats are just
                // consumed.
                if (event.getRepeatCount() == 3) {
                    keyDownTime = 0L;
                    showMenu();
                    return true;
                }
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyDownTime > 0L) {
                    keyDownTime = 0L;
                    showPanel();
                }
                return true;
            }
        }

        // Back acts only on its first down; its up and its repeats are consumed without action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                handleBack();
            }
            return true;
        }
        // Everything after this point acts on key-down only. Key-ups go to the default dispatch.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }

        // While the menu shows, left and menu close it. Other keys go to normal list navigation.
        if (menuList.getVisibility() == View.VISIBLE) {
            if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_DPAD_LEFT
                    && keyCode != KeyEvent.KEYCODE_MENU) {
                return super.dispatchKeyEvent(event);
            }
            hideMenu();
            return true;
        }

        if (panel.getVisibility() == View.VISIBLE) {
            // resetPanelTimer runs on every key-down while the panel shows.
            resetPanelTimer();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hidePanel();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                hidePanel();
                showMenu();
                return true;
            }
            // Left moves one column back. Detail goes to days, or to the EPG when there are no
            // days. Days go to the EPG. The EPG hides itself and returns to channels. Channels go
            // to groups, groups go to navigation, and anything else calls panelBack.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (detailScroll.hasFocus()) {
                    if (!dayItems.isEmpty()) {
                        // selectedDay is boxed to a Long for indexOf. When no entry equals it,
                        // focus falls back to the first day.
                        int index = dayItems.indexOf(selectedDay);
                        focusListItem(dayList, index >= 0 ? index : 0);
                        return true;
                    }
                    int position = epgList.getSelectedItemPosition();
                    focusListItem(epgList, position >= 0 ? position : 0);
                    return true;
                }
                if (dayList.hasFocus()) {
                    int position = epgList.getSelectedItemPosition();
                    focusListItem(epgList, position >= 0 ? position : 0);
                    return true;
                }
                if (epgList.hasFocus()) {
                    epgVisible = false;
                    updateEpgVisibility();
                    int position = channelList.getSelectedItemPosition();
                    focusListItem(channelList, position >= 0 ? position : 0);
                    return true;
                }
                if (channelList.hasFocus()) {
                    showGroupList();
                    return true;
                }
                if (groupList.hasFocus()) {
                    showNavList();
                    return true;
                }
                panelBack();
                return true;
            }
            if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                // A digit while the channel list has focus closes the panel and starts number
                // entry, the same as in plain live view.
                if (channelList.hasFocus() && keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    hidePanel();
                    appendDigit(keyCode - KeyEvent.KEYCODE_0);
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
            // Right moves one column forward: navigation to groups, groups to channels, EPG to
            // days, days to detail, channels to the EPG.
            if (navList.hasFocus()) {
                showGroupList();
                return true;
            }
            if (groupList.hasFocus()) {
                if (!groupChannels.isEmpty()) {
                    // position of the playing channel within the group
                    int index = -1;
                    // Matches by id against the channel at currentIndex. If the playing channel is
                    // not in this group, index stays -1 and the first row is focused instead.
                    for (int j = 0; j < groupChannels.size(); j++) {
                        Channel candidate = (Channel) groupChannels.get(j);
                        Channel current = (Channel) ListUtils.getOrNull(currentIndex, channels);
                        if (current != null && candidate.id == current.id) {
                            index = j;
                            break;
                        }
                    }
                    focusChannelAt(index >= 0 ? index : 0);
                    return true;
                }
            } else if (epgList.hasFocus()) {
                if (!dayItems.isEmpty()) {
                    int index = dayItems.indexOf(selectedDay);
                    focusListItem(dayList, index >= 0 ? index : 0);
                    return true;
                }
            } else if (dayList.hasFocus()) {
                if (detailScroll.getVisibility() == View.VISIBLE) {
                    detailScroll.requestFocus();
                    return true;
                }
            } else if (channelList.hasFocus() && !currentPrograms.isEmpty()) {
                // Picks the first program with start <= now < end. Failing that, it picks the last
                // program that has already ended, and failing that, index 0. For example, with
                // [10-11, 11-12, 14-15] and now = 13, no program matches, and the backward scan
                // stops at 11-12: nextIndex() after previous() gives 1.
                epgVisible = true;
                updateEpgVisibility();
                long now = System.currentTimeMillis();
                // the program on air now, else the last one that has ended
                int index = 0;
                Iterator iterator = currentPrograms.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1;
                        break;
                    }
                    EpgProgram program = (EpgProgram) iterator.next();
                    long start = program.startTime;
                    if (now < program.endTime && start <= now) {
                        break;
                    }
                    index++;
                }
                if (index < 0) {
                    ListIterator backwards = currentPrograms.listIterator(currentPrograms.size());
                    int ended = -1;
                    while (backwards.hasPrevious()) {
                        if (((EpgProgram) backwards.previous()).endTime <= now) {
                            ended = backwards.nextIndex();
                            break;
                        }
                    }
                    index = ended >= 0 ? ended : 0;
                }
                focusListItem(epgList, index);
                return true;
            }
            // Right is consumed even when no column change applies.
            return true;
        }

        if (!isLive) {
            // Checked before handling the key so that showControls can keep the focus inside the
            // bar when a button already holds it.
            boolean buttonFocused = false;
            if (videoBar.getVisibility() == View.VISIBLE && !buttons.isEmpty()) {
                for (int j = 0; j < buttons.size(); j++) {
                    if (((TextView) buttons.get(j)).hasFocus()) {
                        buttonFocused = true;
                        break;
                    }
                }
            }
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                hideControls();
                showMenu();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                togglePlayPause();
                showControls(buttonFocused);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                // seekStep gets the repeat count, so the step is chosen from how long the key has
                // been held. Rewind passes it negated.
                seekBy(-seekStep(event.getRepeatCount()));
                showControls(buttonFocused);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                seekBy(seekStep(event.getRepeatCount()));
                showControls(buttonFocused);
                return true;
            }
            // With a bar button focused, up and down hide the controls, and other keys move focus
            // along the row.
            if (buttonFocused) {
                if (keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                    showControls(true);
                    // keep focus inside the button row at its ends
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && ((TextView) ListUtils.first(buttons)).hasFocus()
                            || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && ((TextView) ListUtils.last(buttons)).hasFocus()) {
                        return true;
                    }
                    return super.dispatchKeyEvent(event);
                }
                hideControls();
                return true;
            }
            // No button focused: up and down only reveal the bar, left and right seek, and center
            // toggles playback.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    showControls(true);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    seekBy(-seekStep(event.getRepeatCount()));
                    showControls(false);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    seekBy(seekStep(event.getRepeatCount()));
                    showControls(false);
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Toggles only on the first down, so holding center does not flip play and
                    // pause repeatedly.
                    if (event.getRepeatCount() == 0) {
                        togglePlayPause();
                        showControls(false);
                    }
                    return true;
                default:
                    return super.dispatchKeyEvent(event);
            }
        }

        // Plain live view with no overlay showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (infoLayout.getVisibility() == View.VISIBLE) {
                infoLayout.setVisibility(View.GONE);
                return true;
            }
            finish();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMenu();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (event.getRepeatCount() == 0) {
                toggleLivePause();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            showPanel();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Seeking back needs either catchup on the current channel or an active schedule.
            // Otherwise the key just shows info.
            if (!hasCatchup((Channel) ListUtils.getOrNull(currentIndex, channels)) && activeSchedule == null) {
                showInfo();
                return true;
            }
            adjustSeek(-1, event.getRepeatCount());
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Seeking forward also needs playback to be behind live, meaning anchorTime or
            // archiveStart is positive. Without that there is nothing ahead to seek into.
            if ((anchorTime > 0L || archiveStart > 0L)
                    && (hasCatchup((Channel) ListUtils.getOrNull(currentIndex, channels)) || activeSchedule != null)) {
                adjustSeek(1, event.getRepeatCount());
                return true;
            }
            showInfo();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
            // Up, page up and channel up pass -1 to switchChannel; the down keys pass +1.
            switchChannel(-1);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
            switchChannel(1);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_INFO) {
            showInfo();
            return true;
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // The keycode offset gives the digit. For example, KEYCODE_7 - KEYCODE_0 = 7.
            appendDigit(keyCode - KeyEvent.KEYCODE_0);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Set on every touch of any kind.
        touchUsed = true;
        if (panel.getVisibility() == View.VISIBLE) {
            resetPanelTimer();
        }
        // Whether the touch lands inside the panel is decided once on down and kept for the rest
        // of the gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            boolean inPanel;
            if (panel.getVisibility() == View.VISIBLE) {
                // rightmost edge of the visible panel columns
                float x = event.getX();
                // Only visible columns count. For example, with visible columns whose right edges
                // are 300 and 700 and a hidden one at 900, a touch at x = 750 counts as outside.
                int maxRight = 0;
                int childCount = panel.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View child = panel.getChildAt(j);
                    if (child.getVisibility() == View.VISIBLE) {
                        maxRight = Math.max(maxRight, child.getRight());
                    }
                }
                inPanel = x <= maxRight;
            } else {
                inPanel = false;
            }
            touchInPanel = inPanel;
        }
        // In plain live view, touches inside the info layout go to normal dispatch so its views
        // can react. A down there also restarts its 7000 ms hide delay.
        if (isLive && panel.getVisibility() != View.VISIBLE && menuList.getVisibility() != View.VISIBLE
                && exitBox.getVisibility() != View.VISIBLE) {
            View info = infoLayout;
            if (info.getVisibility() == View.VISIBLE && info.getWidth() != 0) {
                int[] location = new int[2];
                info.getLocationOnScreen(location);
                // Raw screen coordinates are compared with getLocationOnScreen. Left and top edges
                // are inclusive; right and bottom are exclusive.
                if (event.getRawX() >= location[0] && event.getRawX() < info.getWidth() + location[0]
                        && event.getRawY() >= location[1] && event.getRawY() < info.getHeight() + location[1]) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        scheduleInfoHide(7000L);
                    }
                    return super.dispatchTouchEvent(event);
                }
            }
        }
        // The detector sees every event that reaches this point, whether or not the views later
        // handle it.
        boolean handled = ((GestureDetector) lazyGestures.getValue()).onTouchEvent(event);
        // With no overlay showing in live mode, the event is consumed and never reaches the views,
        // so only gestures act.
        if (panel.getVisibility() != View.VISIBLE && menuList.getVisibility() != View.VISIBLE
                && exitBox.getVisibility() != View.VISIBLE && isLive) {
            return true;
        }
        return super.dispatchTouchEvent(event) || handled;
    }

    /**
     * Cancels the pending autoHideTask and hides info before showing the box, so the two never
     * overlap. From then on, dispatchKeyEvent routes keys to the options and calls
     * listener.onSelected with the focused index.
     */
    public final void showQuestion(String question, List options, int selected, AnswerListener listener) {
        PlayerTask task = autoHideTask;
        if (task != null) {
            mainHandler.removeCallbacks(task);
        }
        infoLayout.setVisibility(View.GONE);
        questionText.setText(question);
        questionOptions = options;
        answerListener = listener;
        focusedOption = selected;
        renderOptions();
        exitBox.setVisibility(View.VISIBLE);
    }

    /**
     * Shrinks sizes by 0.8 on TV, e.g. 100 becomes 80, and leaves them unchanged elsewhere.
     */
    public final float scaleForTv(float px) {
        return isTv() ? px * 0.8F : px;
    }

    /**
     * A null or non-radio channel hides both radio views. A radio channel shows them, resets the
     * song state, restarts the poller and loads that channel's EPG.
     */
    public final void showRadio(Channel channel) {
        if (channel != null) {
            String logoUrl = channel.logoUrl;
            if (channel.isRadio) {
                radioLayout.setVisibility(View.VISIBLE);
                radioBackground.setVisibility(View.VISIBLE);
                // The logo is reloaded only when the view's tag differs from the new URL, which
                // avoids flicker when the same station is shown again.
                boolean sameLogo = Objects.equals(radioLogo.getTag(), logoUrl);
                Handler handler = mainHandler;
                if (!sameLogo) {
                    radioLogo.setImageDrawable(null);
                    loadImage(radioLogo, logoUrl, true);
                    // TaskRunnable 24 runs immediately for an empty URL, or after 2500 ms
                    // otherwise.
                    handler.postDelayed(new TaskRunnable(24, this, logoUrl), logoUrl.length() == 0 ? 0L : 2500L);
                }
                radioName.setText(channel.name);
                radioNow.setText("");
                songTime = 0L;
                songShown = false;
                updateSong("");
                PlaybackControls poller = radioPoller;
                if (poller != null) {
                    // Removing the previous poller first leaves at most one poller pending. The
                    // new one runs after 3000 ms and gets the current switchCount.
                    handler.removeCallbacks(poller);
                }
                int count = switchCount;
                handler.postDelayed(radioPoller = new PlaybackControls(count, channel, this), 3000L);
                int id = channel.id;
                loadEpg(id, new ChannelCallback(this, id, 0));
                return;
            }
        }
        radioLayout.setVisibility(View.GONE);
        radioBackground.setVisibility(View.GONE);
    }

    @Override
    public final void finish() {
        // Result code -1 is Activity.RESULT_OK. lastId is 0 when currentIndex points at no
        // channel.
        Intent intent = new Intent();
        Channel channel = (Channel) ListUtils.getOrNull(currentIndex, channels);
        setResult(-1,
                intent.putExtra("lastId", channel != null ? channel.id : 0).putExtra("group", groupFilter).putExtra("action", action)
                .putStringArrayListExtra("log", logLines));
        super.finish();
    }
}

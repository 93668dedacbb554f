/*
 * Turns touch gestures on PlayerActivity into seeking and panel navigation. Each handler first
 * reads the activity's overlay views and reports an unset one through
 * Intrinsics.throwUninitializedPropertyAccessException, returning false after that call; a visibility of 0 is
 * View.VISIBLE. Most gestures act only when the overlays that would otherwise take the touch are
 * hidden. The live flag switches between plain seeking and channel navigation.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.fenrelin.nrplayer.PlayerActivity;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final PlayerActivity activity;

    public PlayerGestureListener(PlayerActivity playerActivity) {
        super();
        this.activity = playerActivity;
    }

    /**
     * A double tap acts only when panel, exitBox and menu are all hidden. It then returns true
     * even when the live branch ends up doing nothing.
     */
    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        View panel = this.activity.panel;
        if (panel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("panel");
            return false;
        }
        if (!(panel.getVisibility() == View.VISIBLE)) {
            View exitBox = this.activity.exitBox;
            if (exitBox == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exitBox");
                return false;
            }
            if (!(exitBox.getVisibility() == View.VISIBLE)) {
                View menu = this.activity.menu;
                if (menu == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("menu");
                    return false;
                }
                if (!(menu.getVisibility() == View.VISIBLE)) {
                    // The screen is split at half the decor view width: on a view 1920 pixels
                    // wide, a tap at x = 800 counts as left and one at x = 1000 counts as right.
                    boolean isLeftSide = motionEvent.getX() < this.activity.getWindow().getDecorView().getWidth() / 2.0f;
                    if (!this.activity.live) {
                        // Without live, the left half seeks back by 10000 and the right half
                        // seeks forward by the same amount, and then the controls are shown.
                        this.activity.seekBy(isLeftSide ? -10000L : 10000L);
                        this.activity.showControls(false);
                    } else {
                        PlayerActivity playerActivity = this.activity;
                        ArrayList channels = playerActivity.channels;
                        Channel channel = (Channel) CollectionsKt.getOrNull(channels, playerActivity.currentIndex);
                        // Seeking in live needs catch-up on the current channel or an active
                        // schedule. A forward move also needs anchorTime or archiveStart to be
                        // positive; a backward move has no such check.
                        if (playerActivity.hasArchive(channel) || playerActivity.activeSchedule != null) {
                            if (isLeftSide) {
                                playerActivity.setDiff(-1, 0);
                            } else if (playerActivity.anchorTime > 0L || playerActivity.archiveStart > 0L) {
                                playerActivity.setDiff(1, 0);
                            }
                            // The auto-hide timer is rescheduled only while gestureActive is set.
                            if (playerActivity.gestureActive) {
                                playerActivity.scheduleAutoHide();
                            }
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returning true claims every gesture, so the detector goes on to report taps, flings and long
     * presses for it.
     */
    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // e1 may be null; e2 then stands in for the start point and both deltas are zero.
        float dX = e2.getX() - (e1 != null ? e1.getX() : e2.getX());
        float dY = e2.getY() - (e1 != null ? e1.getY() : e2.getY());
        // A fling counts only when live is on and the swipe is horizontal enough: |dX| must
        // reach dp(80) and also at least 1.5 times |dY|. Example: dX = 200 with dY = 120 passes
        // because 180 <= 200, while dY = 140 fails because 210 > 200.
        if (Math.abs(dX) < this.activity.dp(80) || Math.abs(dX) < Math.abs(dY) * 1.5f || !this.activity.live) {
            return false;
        }
        View panel = this.activity.panel;
        // A rightward swipe steps the panel forward. A hidden panel clears the info and resets the
        // channel view; otherwise the group list opens, and once it shows, the mode list opens
        // unless lvN is already visible. True is returned even when no step applies.
        if (dX > 0.0f) {
            if (panel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("panel");
                return false;
            }
            if (!(panel.getVisibility() == View.VISIBLE)) {
                this.activity.hideInfo();
                this.activity.resetChannelView();
            } else {
                View groupList = this.activity.lvG;
                if (groupList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("lvG");
                    return false;
                }
                if (!(groupList.getVisibility() == View.VISIBLE)) {
                    this.activity.showGroupList();
                } else {
                    View modeList = this.activity.lvN;
                    if (modeList == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("lvN");
                        return false;
                    }
                    if (!(modeList.getVisibility() == View.VISIBLE)) {
                        this.activity.showModeList();
                    }
                }
            }
        } else {
            // A leftward swipe acts only on a visible panel. It steps back from lvN to the
            // group list, then from the group list to the channel list, and otherwise hides the
            // panel.
            if (panel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("panel");
                return false;
            }
            if (!(panel.getVisibility() == View.VISIBLE)) {
                return false;
            }
            View modeList = this.activity.lvN;
            if (modeList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("lvN");
                return false;
            }
            if (modeList.getVisibility() == View.VISIBLE) {
                this.activity.showGroupList();
            } else {
                View groupList = this.activity.lvG;
                if (groupList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("lvG");
                    return false;
                }
                if (groupList.getVisibility() == View.VISIBLE) {
                    PlayerActivity playerActivity = this.activity;
                    AdapterView channelList = playerActivity.lvC;
                    if (channelList == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("lvC");
                        return false;
                    }
                    int selectedPosition = channelList.getSelectedItemPosition();
                    // getSelectedItemPosition gives a negative position when nothing is selected,
                    // so the menu then opens at position 0.
                    playerActivity.showChannelList(selectedPosition >= 0 ? selectedPosition : 0);
                } else {
                    this.activity.hidePanel();
                }
            }
        }
        return true;
    }

    /**
     * A long press builds the menu only when panel, menu and exitBox are all hidden.
     */
    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        View panel = this.activity.panel;
        if (panel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("panel");
        } else if (!(panel.getVisibility() == View.VISIBLE)) {
            View menu = this.activity.menu;
            if (menu == null) {
                Intrinsics.throwUninitializedPropertyAccessException("menu");
            } else if (!(menu.getVisibility() == View.VISIBLE)) {
                View exitBox = this.activity.exitBox;
                if (exitBox == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exitBox");
                } else if (!(exitBox.getVisibility() == View.VISIBLE)) {
                    this.activity.buildMenu();
                }
            }
        }
    }

    /**
     * A confirmed single tap is ignored while exitBox or menu is visible. With the panel visible,
     * it only hides the panel, and only when touchInPanel is false.
     */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        View exitBox = this.activity.exitBox;
        if (exitBox == null) {
            Intrinsics.throwUninitializedPropertyAccessException("exitBox");
        } else if (!(exitBox.getVisibility() == View.VISIBLE)) {
            View menu = this.activity.menu;
            if (menu == null) {
                Intrinsics.throwUninitializedPropertyAccessException("menu");
            } else if (!(menu.getVisibility() == View.VISIBLE)) {
                View panel = this.activity.panel;
                if (panel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("panel");
                } else if (!(panel.getVisibility() == View.VISIBLE)) {
                    PlayerActivity playerActivity = this.activity;
                    // Without live the tap toggles the controls, using the visibility of
                    // vbar as the sign that they are showing.
                    if (!playerActivity.live) {
                        View vbar = playerActivity.vbar;
                        if (vbar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("vbar");
                            return false;
                        }
                        if (vbar.getVisibility() == View.VISIBLE) {
                            this.activity.hideControls();
                        } else {
                            this.activity.showControls(false);
                        }
                        return true;
                    }
                    View infoPanel = playerActivity.info;
                    if (infoPanel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("info");
                        return false;
                    }
                    // In live a tap shows the info panel and sets gestureActive. The
                    // exception is when the info is already visible with gestureActive set; the
                    // tap then hides the info.
                    if (!(infoPanel.getVisibility() == View.VISIBLE) || !this.activity.gestureActive) {
                        this.activity.gestureActive = true;
                        this.activity.showInfo();
                    } else {
                        this.activity.hideInfo();
                    }
                    return true;
                } else if (!this.activity.touchInPanel) {
                    this.activity.hidePanel();
                    return true;
                }
            }
        }
        return false;
    }
}

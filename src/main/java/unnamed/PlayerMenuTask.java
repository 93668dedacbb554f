/*
 * Runs one deferred action against a PlayerActivity, chosen by mode. Mode 0 moves focus to the
 * menu list and selects the row at position. Any other mode treats position as the switch count
 * captured when the task was posted, and retries playback only if that count is still current. The
 * retry either seeks to the retry start time or restarts the current category.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import com.fenrelin.nrplayer.PlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerMenuTask implements Runnable {
    public final int mode;
    public final PlayerActivity activity;
    public final int position;

    public PlayerMenuTask(PlayerActivity playerActivity, int position, int mode) {
        this.mode = mode;
        this.activity = playerActivity;
        this.position = position;
    }

    @Override
    public final void run() {
        PlayerActivity playerActivity = this.activity;
        int index = this.position;
        switch (this.mode) {
            case 0:
                // The menu list can still be null here, and the field is read again before each
                // use instead of being held in a local.
                ListView menuToFocus = playerActivity.menu;
                if (menuToFocus == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("menu");
                    throw null;
                }
                menuToFocus.requestFocus();
                ListView menuToSelect = playerActivity.menu;
                if (menuToSelect == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("menu");
                    throw null;
                }
                menuToSelect.setSelection(index);
                return;
            default:
                // The pending retry is cleared before the staleness check, so a stale task also
                // drops it.
                playerActivity.pendingRetry = null;
                // Only act if no other switch happened since this task was posted.
                if (index != playerActivity.switchCount) {
                    return;
                }
                long anchorTime = playerActivity.anchorTime;
                // For example, with anchorTime 1000 and retryStartTime 1500 playback seeks to
                // 1500. If retryStartTime is 800, or anchorTime is 0, currentUrl restarts from
                // offset 0.
                if (anchorTime > 0) {
                    long retryStartTime = playerActivity.retryStartTime;
                    if (retryStartTime > anchorTime) {
                        playerActivity.seekToTimestamp(retryStartTime);
                        return;
                    }
                }
                playerActivity.startPlayback(playerActivity.currentUrl, null, 0L);
                return;
        }
    }
}

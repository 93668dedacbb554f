/*
 * When h() runs, applies the stored resize mode to the activity's pv and then hides its
 * menu. A null pv calls t00.a0 with "pv" and then throws.
 */
package unnamed;

import com.fenrelin.nrplayer.PlayerActivity;

import kotlin.Unit;

public final class ResizeModeRunnable implements yu {
    public final int resizeMode;

    public final PlayerActivity activity;

    @Override
    public final Object h() {
        sh0 playerView = this.activity.pv;
        if (playerView == null) {
             t00.a0("pv");
            throw null ;
        }
           playerView.setResizeMode(this.resizeMode);
        this.  activity   .hideMenu();
        return  Unit.INSTANCE ;
    }

    public ResizeModeRunnable(int n,PlayerActivity activity) {
        this.activity=activity;
        this.resizeMode=n;
    }
}

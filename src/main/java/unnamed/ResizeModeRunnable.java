/*
 * When invoke() runs, applies the stored resize mode to the activity's pv and then hides its
 * menu. A null pv calls Intrinsics.throwUninitializedPropertyAccessException with "pv" and then
 * throws.
 */
package unnamed;

import androidx.media3.ui.PlayerView;

import com.fenrelin.nrplayer.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ResizeModeRunnable implements Function0 {
    public final int resizeMode;

    public final PlayerActivity activity;

    @Override
    public final Object invoke() {
        PlayerView playerView = this.activity.pv;
        if (playerView == null) {
             Intrinsics.throwUninitializedPropertyAccessException("pv");
            throw null ;
        }
           playerView.setResizeMode(this.resizeMode);
        this.  activity   .hideMenu();
        return  Unit.INSTANCE ;
    }

    public ResizeModeRunnable(int resizeMode,PlayerActivity activity) {
        this.activity=activity;
        this.resizeMode=resizeMode;
    }
}

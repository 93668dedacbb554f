/*
 * Swaps a view's background whenever its focus changes. A focused view gets a new rounded
 * GradientDrawable with three settings: a fill of the activity's remapped color, a 5 dp corner
 * radius and a 2 dp stroke in the accent color. An unfocused view gets the activity's panel
 * background, built from the same remapped color.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.fenrelin.nrplayer.PlayerActivity;


public final class FocusStyleListener implements View.OnFocusChangeListener {
	public final PlayerActivity activity;

	public FocusStyleListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		PlayerActivity activity = this.activity;
		GradientDrawable drawable;
		if (hasFocus) {
			drawable = new GradientDrawable();
			drawable.setColor(activity.themeColor(-1289870552));
			drawable.setCornerRadius(activity.dp(5));
			drawable.setStroke(activity.dp(2), activity.accentColor());
		} else {
			drawable = activity.roundedBackground(activity.themeColor(-1289870552));
		}
		view.setBackground(drawable);
	}
}

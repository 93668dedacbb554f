/*
 * The loading ring shown while a channel buffers: a faint full circle with a bright arc that turns
 * once a second. It redraws itself only while it is shown, so a hidden spinner costs nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

public final class SpinnerView extends View {
    /** Thickness of the ring in pixels; LayoutChangeListener sets it from the frame's size. */
    public float ringWidth;
    public final Paint paint;
    public final RectF bounds;

    public SpinnerView(Context context) {
        super(context);
        ringWidth = 4 * context.getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        bounds = new RectF();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        float inset = ringWidth / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(0x33FFFFFF);
        canvas.drawOval(bounds, paint);
        paint.setColor(0xFFFFFFFF);
        // One full turn per second, taken from the clock so the speed does not depend on the frame
        // rate.
        float start = SystemClock.uptimeMillis() % 1000L * 0.36f;
        canvas.drawArc(bounds, start, 90f, false, paint);
        if (isShown()) {
            postInvalidateDelayed(16L);
        }
    }
}

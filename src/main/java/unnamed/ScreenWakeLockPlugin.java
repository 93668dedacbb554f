/*
 * Keeps a window's screen-on flag in step with an rb state. Attaching to the engine registers this
 * object through r61.a and creates the rb; detaching unregisters it and drops the rb. b stores the
 * bound activity in rb.b and adds flag 128 when rb.a is set, a clears that reference, and c and d
 * reuse a and b.
 */
package unnamed;

import android.app.Activity;
import android.view.Window;

public final class ScreenWakeLockPlugin implements mt, s61, h2 {
    public rb wakeLock;

    @Override
    public final void a() {
        rb wakeLock = this.wakeLock;
        if (wakeLock != null) {
            wakeLock.b = null;
        }
    }

    @Override
    public final void b(m3 binding) {
        rb wakeLock = this.wakeLock;
        if (wakeLock != null) {
            Activity activity = (ns) binding.a;
            wakeLock.b = activity;
            if (wakeLock.a) {
                Window window = activity.getWindow();
                if (window != null) {
                    // 128 keeps the screen on
                    if (wakeLock.a) {
                        window.addFlags(128);
                        return;
                    }
                    window.clearFlags(128);
                }
            }
        }
    }

    @Override
    public final void c() {
        a();
    }

    @Override
    public final void d(m3 binding) {
        b(binding);
    }

    @Override
    public final void onAttachedToEngine(lt binding) {
        o8 messenger = binding.c;
        r61.a(s61.i, messenger, this);
        wakeLock = new rb(0);
    }

    @Override
    public final void onDetachedFromEngine(lt binding) {
        o8 messenger = binding.c;
        r61.a(s61.i, messenger, null);
        wakeLock = null;
    }
}

/*
 * Stand-in for media3's system handler wrapper (SystemHandlerWrapper): an android Handler that jobs
 * are posted to.
 */
package unnamed;

import android.os.Handler;

public final class HandlerWrapper {
    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }
}

/*
 * Two small deferred jobs in one Runnable, told apart by kind. Kind 4 drains a SerialTaskQueue:
 * it runs the next queued job unless a drain of that queue is already running, and when jobs are
 * left it hands a new drain to the queue's executor, so the jobs run one at a time and in order.
 * Kind 16 runs on the UI thread after an APK install session was committed, and logs it; the
 * install's outcome arrives later through MainActivity's install status broadcast.
 */
package unnamed;

import android.util.Log;

import java.io.File;

public final class DrainTask implements Runnable {
    /** Selects the job: 4 drains a SerialTaskQueue, 16 reports a committed install. */
    public final int kind;
    /** The SerialTaskQueue for kind 4, the APK File for kind 16. */
    public final Object target;

    public DrainTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                SerialTaskQueue queue = (SerialTaskQueue) target;
                if (queue.scheduled.compareAndSet(false, true)) {
                    try {
                        Runnable job = (Runnable) queue.pending.poll();
                        if (job != null) {
                            job.run();
                        }
                    } finally {
                        queue.scheduled.set(false);
                        if (!queue.pending.isEmpty()) {
                            queue.executor.execute(new DrainTask(4, queue));
                        }
                    }
                }
                return;
            }
            default:
                Log.i("nr", "install session committed for " + ((File) target).getName());
        }
    }
}

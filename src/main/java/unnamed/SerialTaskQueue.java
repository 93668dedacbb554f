/*
 * Queues jobs in a concurrent queue and, for each job, submits a new DrainTask built with this
 * queue to the wrapped executor; the DrainTask runs the queued jobs one at a time, in order.
 */
package unnamed;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SerialTaskQueue implements BinaryMessenger.TaskQueue {
    public final ExecutorService executor;

    public final ConcurrentLinkedQueue pending;

    public final AtomicBoolean scheduled;

    public SerialTaskQueue(ExecutorService executorService) {
        this.executor = executorService;
        this.pending = new ConcurrentLinkedQueue();
        this.scheduled = new AtomicBoolean(false);
    }

    @Override
    public final void dispatch(Runnable job) {
        // Queuing before submitting means the job is already pending when the task can run.
        this.pending.add(job);
        DrainTask drainTask = new DrainTask(4, this);
        this.executor.execute(drainTask);
    }
}

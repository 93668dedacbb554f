/*
 * Jobs dispatched to a SerialTaskQueue over a pool of threads run one at a time, in order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class SerialTaskQueueTest {

    @Test
    public void jobsRunOneAtATimeInOrder() throws InterruptedException {
        // Four threads would let jobs run in parallel if the queue did not serialize them, so any
        // overlap can show up.
        ExecutorService pool = Executors.newFixedThreadPool(4);
        SerialTaskQueue queue = new SerialTaskQueue(pool);
        // A plain ArrayList is only safe here while jobs never overlap; overlapping adds could
        // lose or misplace entries, and the index check at the end would catch that.
        List<Integer> order = new ArrayList<>();
        // running counts the jobs currently inside their bodies; a value above one on entry means
        // two jobs overlapped.
        AtomicInteger running = new AtomicInteger();
        AtomicInteger overlaps = new AtomicInteger();
        // The latch lets the test wait for all 200 jobs instead of sleeping.
        CountDownLatch done = new CountDownLatch(200);
        for (int i = 0; i < 200; i++) {
            int n = i;
            queue.dispatch(() -> {
                if (running.incrementAndGet() > 1) {
                    overlaps.incrementAndGet();
                }
                order.add(n);
                running.decrementAndGet();
                done.countDown();
            });
        }
        // The test fails if any job has not run within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        pool.shutdown();
        assertEquals(0, overlaps.get());
        // Job n must sit at index n, which shows dispatch order was kept.
        for (int i = 0; i < 200; i++) {
            assertEquals(i, (int) order.get(i));
        }
    }
}

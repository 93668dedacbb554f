/*
 * Stand-in for media3's TimedValueQueue: values added in timestamp order and taken out by the
 * latest timestamp not after a given one.
 */
package androidx.media3.common.util;

import java.util.ArrayDeque;

public final class TimedValueQueue<V> {
    private final ArrayDeque<Long> timestamps = new ArrayDeque<>();
    private final ArrayDeque<V> values = new ArrayDeque<>();

    /** Adds a value; one at or before the last timestamp first clears the queue. */
    public synchronized void add(long timestamp, V value) {
        if (!timestamps.isEmpty() && timestamp <= timestamps.peekLast()) {
            timestamps.clear();
            values.clear();
        }
        timestamps.addLast(timestamp);
        values.addLast(value);
    }

    /**
     * Removes the values with a timestamp at or before the given one and returns the latest of
     * them, or null when there is none.
     */
    public synchronized V pollFloor(long timestamp) {
        V result = null;
        while (!timestamps.isEmpty() && timestamps.peekFirst() <= timestamp) {
            timestamps.removeFirst();
            result = values.removeFirst();
        }
        return result;
    }
}

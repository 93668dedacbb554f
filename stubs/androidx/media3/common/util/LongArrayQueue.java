/*
 * Stand-in for media3's LongArrayQueue: a first-in first-out queue of longs in a ring buffer whose
 * capacity is a power of two, so indexes wrap with capacityMask. Its owner may size it by setting
 * the fields.
 */
package androidx.media3.common.util;

import java.util.NoSuchElementException;

public final class LongArrayQueue {
    /** Index of the first value. */
    public int head;
    /** Index of the last value. */
    public int tail = -1;
    /** Number of values. */
    public int size;
    /** The ring buffer. */
    public long[] values = new long[16];
    /** values.length - 1. */
    public int capacityMask = 15;

    public void add(long value) {
        if (size == values.length) {
            long[] larger = new long[values.length * 2];
            for (int i = 0; i < size; i++) {
                larger[i] = values[(head + i) & capacityMask];
            }
            values = larger;
            head = 0;
            tail = size - 1;
            capacityMask = larger.length - 1;
        }
        tail = (tail + 1) & capacityMask;
        values[tail] = value;
        size++;
    }

    public long pop() {
        if (size == 0) {
            throw new NoSuchElementException();
        }
        long value = values[head];
        head = (head + 1) & capacityMask;
        size--;
        return value;
    }
}

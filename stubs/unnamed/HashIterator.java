/*
 * Stands in for the iterator of Guava's CompactHashMap over HashBase's arrays: its entries (mode 1)
 * or its keys (mode 0), in insertion order. A change made to the map during the iteration ends it
 * with ConcurrentModificationException.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class HashIterator implements Iterator {
    private final HashBase map;
    private final int mode;
    private final int expectedMetadata;
    private int currentIndex;

    public HashIterator(HashBase map, int mode) {
        this.map = map;
        this.mode = mode;
        this.expectedMetadata = map.metadata;
        this.currentIndex = map.size == 0 ? -1 : 0;
    }

    private void checkForConcurrentModification() {
        if (map.metadata != expectedMetadata) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public boolean hasNext() {
        return currentIndex >= 0;
    }

    @Override
    public Object next() {
        checkForConcurrentModification();
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int index = currentIndex;
        currentIndex = index + 1 < map.size ? index + 1 : -1;
        Object key = map.keys[index];
        return mode == 1 ? new AbstractMap.SimpleImmutableEntry(key, map.values[index]) : key;
    }
}

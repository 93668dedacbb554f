/*
 * Stands in for Guava's CompactHashMap, whose fields are private to its package: a hash map kept in
 * flat arrays. keys, values and entries hold the entries in insertion order, with no gaps; table
 * holds, per bucket, one plus the index of the bucket's first entry, and each entries slot packs the
 * high bits of its key's hash with one plus the index of the next entry in its bucket. The low five
 * bits of metadata are the log2 of the table size, the rest counts modifications in steps of 32.
 * When a bucket grows too long, the map moves its entries into a LinkedHashMap, which table then
 * holds as the delegate.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class HashBase extends AbstractMap {
    /** Returned by removeHelper when the key is absent. */
    public static final Object NOT_FOUND = new Object();
    private static final int MAX_BUCKET_LENGTH = 9;
    private static final int MIN_TABLE_BITS = 2;

    /** The bucket heads (an int[]), the delegate map, or null before the first put. */
    public Object table;
    /** Hash prefix and next link of each entry. */
    public int[] entries;
    /** The keys, in insertion order. */
    public Object[] keys;
    /** The values, parallel to keys. */
    public Object[] values;
    /** Table size bits (low five) and modification count (in steps of 32). */
    public int metadata;
    /** The number of entries in the arrays. */
    public int size;

    /** The map that holds the entries once hashing degraded, or null. */
    public Map delegateOrNull() {
        return table instanceof Map ? (Map) table : null;
    }

    /** True while no arrays are allocated. */
    public boolean needsAllocArrays() {
        return table == null;
    }

    /** The mask that picks a bucket from a hash. */
    public int hashTableMask() {
        return (1 << (metadata & 31)) - 1;
    }

    public int[] requireEntries() {
        return entries;
    }

    public Object[] requireKeys() {
        return keys;
    }

    public Object[] requireValues() {
        return values;
    }

    static int smearedHash(Object key) {
        int h = key == null ? 0 : key.hashCode();
        return 0x1b873593 * Integer.rotateLeft(h * 0xcc9e2d51, 15);
    }

    /** The index of key in the arrays, or -1. */
    public int indexOf(Object key) {
        if (needsAllocArrays() || delegateOrNull() != null) {
            return -1;
        }
        int hash = smearedHash(key);
        int mask = hashTableMask();
        int next = ((int[]) table)[hash & mask];
        while (next != 0) {
            int index = next - 1;
            int entry = entries[index];
            if ((entry & ~mask) == (hash & ~mask) && com.google.common.base.Objects.equal(key, keys[index])) {
                return index;
            }
            next = entry & mask;
        }
        return -1;
    }

    @Override
    public boolean containsKey(Object key) {
        Map delegate = delegateOrNull();
        return delegate != null ? delegate.containsKey(key) : indexOf(key) != -1;
    }

    @Override
    public Object put(Object key, Object value) {
        if (needsAllocArrays()) {
            table = new int[1 << MIN_TABLE_BITS];
            metadata = (metadata & ~31) | MIN_TABLE_BITS;
            entries = new int[4];
            keys = new Object[4];
            values = new Object[4];
        }
        Map delegate = delegateOrNull();
        if (delegate != null) {
            return delegate.put(key, value);
        }
        if (size + 1 > hashTableMask()) {
            // a next link, one plus an index, must fit within the mask
            rehash((metadata & 31) + 1);
        }
        int hash = smearedHash(key);
        int mask = hashTableMask();
        int[] heads = (int[]) table;
        int bucket = hash & mask;
        int next = heads[bucket];
        int last = -1;
        int length = 0;
        while (next != 0) {
            int index = next - 1;
            if ((entries[index] & ~mask) == (hash & ~mask) && com.google.common.base.Objects.equal(key, keys[index])) {
                Object old = values[index];
                values[index] = value;
                return old;
            }
            last = index;
            next = entries[index] & mask;
            length++;
        }
        if (length >= MAX_BUCKET_LENGTH) {
            Map map = new LinkedHashMap();
            for (int i = 0; i < size; i++) {
                map.put(keys[i], values[i]);
            }
            table = map;
            entries = null;
            keys = null;
            values = null;
            size = 0;
            metadata += 32;
            return map.put(key, value);
        }
        int newIndex = size;
        if (newIndex == keys.length) {
            int capacity = keys.length * 2;
            entries = Arrays.copyOf(entries, capacity);
            keys = Arrays.copyOf(keys, capacity);
            values = Arrays.copyOf(values, capacity);
        }
        entries[newIndex] = hash & ~mask;
        keys[newIndex] = key;
        values[newIndex] = value;
        if (last == -1) {
            heads[bucket] = newIndex + 1;
        } else {
            entries[last] = (entries[last] & ~mask) | (newIndex + 1);
        }
        size = newIndex + 1;
        metadata += 32;
        return null;
    }

    // rebuilds the buckets for a table of 2^bits slots
    private void rehash(int bits) {
        int mask = (1 << bits) - 1;
        int[] heads = new int[1 << bits];
        for (int index = 0; index < size; index++) {
            int hash = smearedHash(keys[index]);
            int bucket = hash & mask;
            entries[index] = (hash & ~mask) | heads[bucket];
            heads[bucket] = index + 1;
        }
        table = heads;
        metadata = (metadata & ~31) | bits;
    }

    /**
     * Unlinks the entry of key from its bucket, matching value too when values is not null, and
     * returns its index, or -1 when there is none.
     */
    public static int removeEntry(Object key, Object value, int mask, Object table, int[] entries, Object[] keys, Object[] values) {
        int hash = smearedHash(key);
        int[] heads = (int[]) table;
        int bucket = hash & mask;
        int next = heads[bucket];
        int previous = -1;
        while (next != 0) {
            int index = next - 1;
            int entry = entries[index];
            if ((entry & ~mask) == (hash & ~mask) && com.google.common.base.Objects.equal(key, keys[index])
                    && (values == null || com.google.common.base.Objects.equal(value, values[index]))) {
                if (previous == -1) {
                    heads[bucket] = entry & mask;
                } else {
                    entries[previous] = (entries[previous] & ~mask) | (entry & mask);
                }
                return index;
            }
            previous = index;
            next = entry & mask;
        }
        return -1;
    }

    /**
     * Moves the last entry into the freed slot dstIndex and relinks it there; the caller then
     * lowers size.
     */
    public void moveLastEntry(int dstIndex, int mask) {
        int srcIndex = size - 1;
        if (dstIndex < srcIndex) {
            Object key = keys[srcIndex];
            keys[dstIndex] = key;
            values[dstIndex] = values[srcIndex];
            entries[dstIndex] = entries[srcIndex];
            int[] heads = (int[]) table;
            int bucket = smearedHash(key) & mask;
            if (heads[bucket] == srcIndex + 1) {
                heads[bucket] = dstIndex + 1;
            } else {
                int index = heads[bucket] - 1;
                while ((entries[index] & mask) != srcIndex + 1) {
                    index = (entries[index] & mask) - 1;
                }
                entries[index] = (entries[index] & ~mask) | (dstIndex + 1);
            }
        }
        keys[srcIndex] = null;
        values[srcIndex] = null;
        entries[srcIndex] = 0;
    }

    /** Removes key from the arrays and gives its value, or NOT_FOUND. */
    public Object removeHelper(Object key) {
        if (needsAllocArrays()) {
            return NOT_FOUND;
        }
        int mask = hashTableMask();
        int index = removeEntry(key, null, mask, table, entries, keys, null);
        if (index == -1) {
            return NOT_FOUND;
        }
        Object old = values[index];
        moveLastEntry(index, mask);
        size--;
        metadata += 32;
        return old;
    }

    @Override
    public void clear() {
        if (needsAllocArrays()) {
            return;
        }
        metadata += 32;
        if (delegateOrNull() != null) {
            table = null;
            metadata &= ~31;
        } else {
            Arrays.fill(keys, 0, size, null);
            Arrays.fill(values, 0, size, null);
            Arrays.fill(entries, 0, size, 0);
            Arrays.fill((int[]) table, 0);
        }
        size = 0;
    }

    @Override
    public int size() {
        Map delegate = delegateOrNull();
        return delegate != null ? delegate.size() : size;
    }

    @Override
    public Set entrySet() {
        return new MapViewSet(this, 0);
    }

    @Override
    public Set keySet() {
        return new MapViewSet(this, 1);
    }
}

/*
 * Holds a stream state together with position, limit, capacity and flag values, and has no
 * behavior.
 */
package unnamed;

public final class StreamPosition {
    public StreamState state;
    public int position;
    public int limit;
    public int capacity;
    public int flags;
}

/*
 * Stand-in for the unidentified state type that StreamPosition holds; nothing in the code reads
 * it.
 */
package unnamed;

public final class StreamState {
}

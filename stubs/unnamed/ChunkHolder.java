/*
 * Stand-in for media3's HLS sample stream wrapper: here only the holder of the source whose
 * playlist loaders it refreshes (TaskRunnable kind 10).
 */
package unnamed;

public final class ChunkHolder {
    /** Holds a SourceImpl. */
    public final SourceHolder sourceHolder;

    public ChunkHolder(SourceHolder sourceHolder) {
        this.sourceHolder = sourceHolder;
    }
}

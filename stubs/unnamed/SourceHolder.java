/*
 * Stand-in for a media3 holder of one source object: an audio Output (TaskRunnable kind 5) or an
 * HLS SourceImpl (kind 10).
 */
package unnamed;

public final class SourceHolder {
    public final Object source;

    public SourceHolder(Object source) {
        this.source = source;
    }
}

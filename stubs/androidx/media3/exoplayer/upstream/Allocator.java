/*
 * Stand-in for media3's Allocator (androidx.media3.exoplayer.upstream.Allocator): the memory source
 * of sample queues. The stand-in queues keep their bytes in plain arrays, so none is drawn from it.
 */
package androidx.media3.exoplayer.upstream;

public interface Allocator {
}

/*
 * Stand-in for media3's Consumer (androidx.media3.common.util.Consumer): takes one value.
 */
package androidx.media3.common.util;

public interface Consumer<T> {
    void accept(T t);
}

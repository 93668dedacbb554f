/*
 * Stand-in for media3's Metadata (androidx.media3.common.Metadata): the timed or static metadata
 * entries of a stream, such as ICY headers and titles.
 */
package androidx.media3.common;

import java.util.Arrays;

public final class Metadata {
    /** One piece of metadata. */
    public interface Entry {
        /** Copies what this entry says about the media into the builder. */
        default void populateMediaMetadata(unnamed.MediaMetadata.Builder builder) {
        }
    }

    private final Entry[] entries;

    public Metadata(Entry... entries) {
        this.entries = entries;
    }

    public int length() {
        return entries.length;
    }

    public Entry get(int index) {
        return entries[index];
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Metadata && Arrays.equals(entries, ((Metadata) obj).entries);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(entries);
    }
}

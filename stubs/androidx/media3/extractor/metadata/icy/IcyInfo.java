/*
 * Stand-in for media3's IcyInfo (androidx.media3.extractor.metadata.icy.IcyInfo): one ICY metadata
 * block of an internet radio stream, with the title it names.
 */
package androidx.media3.extractor.metadata.icy;

import androidx.media3.common.Metadata;

import unnamed.MediaMetadata;

public final class IcyInfo implements Metadata.Entry {
    /** StreamTitle, or null. */
    public final String title;

    public IcyInfo(String title) {
        this.title = title;
    }

    @Override
    public void populateMediaMetadata(MediaMetadata.Builder builder) {
        if (title != null) {
            builder.title = title;
        }
    }
}

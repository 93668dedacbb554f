/*
 * Stand-in for media3's IcyInfo (androidx.media3.extractor.metadata.icy.IcyInfo): one ICY metadata
 * block of an internet radio stream, with the title and URL it names.
 */
package androidx.media3.extractor.metadata.icy;

import androidx.media3.common.Metadata;

import unnamed.MediaMetadata;

public final class IcyInfo implements Metadata.Entry {
    /** The block as received. */
    public final byte[] rawMetadata;
    /** StreamTitle, or null. */
    public final String title;
    /** StreamUrl, or null. */
    public final String url;

    public IcyInfo(byte[] rawMetadata, String title, String url) {
        this.rawMetadata = rawMetadata;
        this.title = title;
        this.url = url;
    }

    @Override
    public void populateMediaMetadata(MediaMetadata.Builder builder) {
        if (title != null) {
            builder.title = title;
        }
    }
}

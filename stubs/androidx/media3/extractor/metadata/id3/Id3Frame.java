/*
 * Stand-in for media3's Id3Frame (androidx.media3.extractor.metadata.id3.Id3Frame): an ID3 frame
 * named by its four-character id.
 */
package androidx.media3.extractor.metadata.id3;

import androidx.media3.common.Metadata;

public abstract class Id3Frame implements Metadata.Entry {
    /** The frame id, such as "COMM". */
    public final String id;

    public Id3Frame(String id) {
        this.id = id;
    }
}

/*
 * Stand-in for media3's MetadataInputBuffer (androidx.media3.extractor.metadata.MetadataInputBuffer):
 * the buffer a metadata sample is read into.
 */
package androidx.media3.extractor.metadata;

import androidx.media3.decoder.DecoderInputBuffer;

public final class MetadataInputBuffer extends DecoderInputBuffer {
}

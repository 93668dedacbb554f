/*
 * Stand-in for media3's EventMessageDecoder
 * (androidx.media3.extractor.metadata.emsg.EventMessageDecoder): reads an emsg sample, which holds
 * the scheme and value as zero-terminated strings, the duration in ms and the id as 32-bit
 * numbers, then the message data.
 */
package androidx.media3.extractor.metadata.emsg;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.metadata.MetadataInputBuffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class EventMessageDecoder {
    /** The event in the buffer's bytes from 0 to its limit. */
    public Metadata decode(MetadataInputBuffer inputBuffer) {
        ByteBuffer buffer = inputBuffer.data;
        byte[] bytes = Arrays.copyOfRange(buffer.array(), buffer.arrayOffset(), buffer.arrayOffset() + buffer.limit());
        ParsableByteArray data = new ParsableByteArray(bytes);
        String schemeIdUri = data.readNullTerminatedString();
        String value = data.readNullTerminatedString();
        data.skipBytes(8); // the event's duration and id
        byte[] messageData = Arrays.copyOfRange(bytes, data.getPosition(), data.limit());
        return new Metadata(new EventMessage(schemeIdUri, value, messageData));
    }
}

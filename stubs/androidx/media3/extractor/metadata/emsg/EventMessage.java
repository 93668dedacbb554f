/*
 * Stand-in for media3's EventMessage (androidx.media3.extractor.metadata.emsg.EventMessage): one
 * DASH event message (emsg).
 */
package androidx.media3.extractor.metadata.emsg;

import androidx.media3.common.Metadata;

public final class EventMessage implements Metadata.Entry {
    /** The scheme the event belongs to. */
    public final String schemeIdUri;
    /** The value within the scheme. */
    public final String value;
    /** The event's payload. */
    public final byte[] messageData;

    public EventMessage(String schemeIdUri, String value, byte[] messageData) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.messageData = messageData;
    }
}

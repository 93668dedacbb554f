/*
 * Stand-in for media3's RtspMessageChannel: the character set of RTSP messages.
 */
package androidx.media3.exoplayer.rtsp;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class RtspMessageChannel {
    /** RTSP messages are UTF-8 text. */
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private RtspMessageChannel() {
    }
}

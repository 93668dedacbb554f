/*
 * Stand-in for media3's IcyHeaders (androidx.media3.extractor.metadata.icy.IcyHeaders): the
 * icy-* response headers of an internet radio stream that the app reads (bitrate, name, metadata
 * interval).
 */
package androidx.media3.extractor.metadata.icy;

import androidx.media3.common.Metadata;

import java.util.List;
import java.util.Map;

import unnamed.MediaMetadata;

public final class IcyHeaders implements Metadata.Entry {
    /** Bitrate in bits per second (icy-br is in kbit/s), or -1. */
    public final int bitrate;
    /** Station name, or null. */
    public final String name;
    /** Number of audio bytes between metadata blocks, or -1 when there are none. */
    public final int metadataInterval;

    public IcyHeaders(int bitrate, String name, int metadataInterval) {
        this.bitrate = bitrate;
        this.name = name;
        this.metadataInterval = metadataInterval;
    }

    /** The ICY headers among the response headers, or null when there are none. */
    public static IcyHeaders parse(Map<String, List<String>> responseHeaders) {
        String bitrate = first(responseHeaders, "icy-br");
        String name = first(responseHeaders, "icy-name");
        String interval = first(responseHeaders, "icy-metaint");
        if (bitrate == null && name == null && interval == null) {
            return null;
        }
        return new IcyHeaders(positive(bitrate, 1000), name, positive(interval, 1));
    }

    private static String first(Map<String, List<String>> headers, String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static int positive(String value, int scale) {
        try {
            int number = Integer.parseInt(value.trim());
            return number > 0 ? number * scale : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    @Override
    public void populateMediaMetadata(MediaMetadata.Builder builder) {
        if (name != null) {
            builder.station = name;
        }
    }
}

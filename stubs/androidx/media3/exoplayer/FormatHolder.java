/*
 * Stand-in for media3's FormatHolder (androidx.media3.exoplayer.FormatHolder): where a read puts a
 * new format.
 */
package androidx.media3.exoplayer;

import androidx.media3.common.Format;

public final class FormatHolder {
    /** The format read last. */
    public Format format;
}

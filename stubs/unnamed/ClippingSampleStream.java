/*
 * Stand-in for media3's clipping sample stream: the stream a WrappingMediaPeriod hands out in place
 * of its wrapped period's stream. It keeps the child stream and whether the end of stream was sent
 * at the clipping end.
 */
package unnamed;

import androidx.media3.exoplayer.source.SampleStream;

public final class ClippingSampleStream implements SampleStream {
    /** The wrapped period's stream. */
    public final SampleStream childStream;
    /** Whether the end of stream was sent; a seek clears it. */
    public boolean sentEos;

    /** parent is the clipping period that made this stream. */
    public ClippingSampleStream(WrappingMediaPeriod parent, SampleStream childStream) {
        this.childStream = childStream;
    }
}

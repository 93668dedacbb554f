/*
 * Stand-in for media3's DecoderReuseEvaluation (androidx.media3.exoplayer.DecoderReuseEvaluation):
 * whether a decoder could be kept across a format change. The player stand-in has no decoders, so
 * it never makes one and passes null.
 */
package androidx.media3.exoplayer;

public final class DecoderReuseEvaluation {
    private DecoderReuseEvaluation() {
    }
}

/*
 * Stand-in for media3's SeekParameters: how far a seek may land before or after the asked
 * position.
 */
package androidx.media3.exoplayer;

public final class SeekParameters {
    /** How far before the position a seek may land, in microseconds. */
    public final long toleranceBeforeUs;
    /** How far after the position a seek may land, in microseconds. */
    public final long toleranceAfterUs;

    public SeekParameters(long toleranceBeforeUs, long toleranceAfterUs) {
        this.toleranceBeforeUs = toleranceBeforeUs;
        this.toleranceAfterUs = toleranceAfterUs;
    }
}

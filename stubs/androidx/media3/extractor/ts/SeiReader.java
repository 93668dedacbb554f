/*
 * Stand-in for media3's SeiReader (androidx.media3.extractor.ts.SeiReader): the caption tracks that
 * the SEI (and H.262 user data) caption consumers write to.
 */
package androidx.media3.extractor.ts;

import androidx.media3.extractor.TrackOutput;

public final class SeiReader {
    /** One output per closed-caption format. */
    public final TrackOutput[] outputs;

    public SeiReader(TrackOutput... outputs) {
        this.outputs = outputs;
    }
}

/*
 * Stand-in for media3's FragmentedMp4Extractor (androidx.media3.extractor.mp4.FragmentedMp4Extractor):
 * here only the caption tracks that its SEI consumer writes to. Nothing here creates one.
 */
package androidx.media3.extractor.mp4;

import androidx.media3.extractor.TrackOutput;

public final class FragmentedMp4Extractor {
    /** One output per closed-caption format. */
    public TrackOutput[] ceaTrackOutputs;
}

/*
 * Stand-in for media3's ExtractorOutput (androidx.media3.extractor.ExtractorOutput): where an
 * extractor opens its tracks and publishes its seek map.
 */
package androidx.media3.extractor;

public interface ExtractorOutput {
    /** The output of track id, of C.TRACK_TYPE_* type, opened on the first call. */
    TrackOutput track(int id, int type);

    /** Says that no further tracks will be opened. */
    void endTracks();

    void seekMap(SeekMap seekMap);
}

/*
 * Seek map that is always seekable, reports a fixed sentinel duration, and sends any requested
 * time to byte position 0.
 */
package unnamed;

import androidx.media3.common.C;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekMap.SeekPoints;
import androidx.media3.extractor.SeekPoint;

public final class StaticSeekMap implements SeekMap {
    @Override
    public final long getDurationUs() {
        return C.TIME_UNSET;
    }

    @Override
    public final SeekPoints getSeekPoints(long timeUs) {
        SeekPoint seekPoint = new SeekPoint(timeUs, 0L);
        return new SeekPoints(seekPoint, seekPoint);
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }
}

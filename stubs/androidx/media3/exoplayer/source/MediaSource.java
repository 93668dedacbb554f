/*
 * Stand-in for media3's MediaSource (androidx.media3.exoplayer.source.MediaSource): here only its
 * MediaPeriodId, which names one period of a timeline, or an ad in it.
 */
package androidx.media3.exoplayer.source;

import java.util.Objects;

public interface MediaSource {
    /** A period uid, with the ad group and ad index when it names an ad (else -1). */
    final class MediaPeriodId {
        public final Object periodUid;
        public final int adGroupIndex;
        public final int adIndexInAdGroup;

        public MediaPeriodId(Object periodUid) {
            this(periodUid, -1, -1);
        }

        public MediaPeriodId(Object periodUid, int adGroupIndex, int adIndexInAdGroup) {
            this.periodUid = periodUid;
            this.adGroupIndex = adGroupIndex;
            this.adIndexInAdGroup = adIndexInAdGroup;
        }

        public boolean isAd() {
            return adGroupIndex != -1;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof MediaPeriodId)) {
                return false;
            }
            MediaPeriodId other = (MediaPeriodId) o;
            return periodUid.equals(other.periodUid) && adGroupIndex == other.adGroupIndex && adIndexInAdGroup == other.adIndexInAdGroup;
        }

        @Override
        public int hashCode() {
            return Objects.hash(periodUid, adGroupIndex, adIndexInAdGroup);
        }
    }
}

/*
 * Stand-in for media3's StreamReader (androidx.media3.extractor.ogg.StreamReader): the state an
 * Ogg extractor keeps for one logical stream, and what each codec reads from its packets.
 */
package androidx.media3.extractor.ogg;

import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import java.io.IOException;

public abstract class StreamReader {
    /** What the header packets set up. */
    public static final class SetupData {
        /** The track's format. */
        public Format format;
        /** A seeker of the codec's own, or null. */
        public OggSeeker oggSeeker;
    }

    /** The seeker of an input whose length is unknown. */
    public static final class UnseekableOggSeeker implements OggSeeker {
        @Override
        public long read(ExtractorInput input) {
            return -1;
        }

        @Override
        public void startSeek(long targetGranule) {
        }

        @Override
        public SeekMap createSeekMap() {
            return new SeekMap.Unseekable(Long.MIN_VALUE + 1);
        }
    }

    /** Assembles the packets. */
    public final OggPacket packets = new OggPacket();
    public ExtractorOutput output;
    public TrackOutput trackOutput;
    public OggSeeker seeker;
    /** 0 reading headers, 1 skipping to the payload, 2 reading the payload, 3 ended. */
    public int state;
    public long sampleRate;
    public long payloadStartPosition;
    /** Granule of the next sample. */
    public long currentGranule;
    /** Granule that a seek aims at, or -1. */
    public long targetGranule;
    /** Byte length of the packet read last while reading headers, 0 once it is used. */
    public long packetLength;
    public SetupData setupData = new SetupData();
    public boolean seekMapSet;
    public boolean formatSet;

    /** Starts over, from the headers if headerData, else from the payload start. */
    public void reset(boolean headerData) {
        if (headerData) {
            setupData = new SetupData();
            payloadStartPosition = 0;
            state = 0;
        } else {
            state = 1;
        }
        targetGranule = -1;
        currentGranule = 0;
    }

    /**
     * Reads one header packet found at position into setupData; true if it was a header, false
     * if it is the first payload packet and setupData is complete.
     */
    public abstract boolean readHeaders(ParsableByteArray packet, long position, SetupData setupData) throws IOException;

    /** Samples the payload packet holds, or -1 if it holds none; the position is left at 0. */
    public abstract long packetDuration(ParsableByteArray packet);

    /** A seek ended with reading to go on at granule. */
    public void onSeekFinished(long granule) {
        currentGranule = granule;
    }

    public long convertGranuleToTime(long granule) {
        return granule * 1000000L / sampleRate;
    }
}

/*
 * Stand-in for media3's DefaultOggSeeker (androidx.media3.extractor.ogg.DefaultOggSeeker): finds
 * the last granule of an Ogg stream of known length, and seeks by bisecting its pages.
 */
package androidx.media3.extractor.ogg;

import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;
import java.io.IOException;

public final class DefaultOggSeeker implements OggSeeker {
    private static final int STATE_MEASURE = 0;
    private static final int STATE_READ_LAST_PAGES = 1;
    private static final int STATE_SEEK = 2;
    private static final int STATE_SKIP = 3;
    private static final int STATE_IDLE = 4;

    private final StreamReader streamReader;
    private final long payloadStartPosition;
    private final long payloadEndPosition;
    private final OggPageHeader pageHeader = new OggPageHeader();
    private int state;
    private long totalGranule;
    private long positionBeforeMeasure;
    private long targetGranule;
    /** While seeking, the target's page starts in [start, end]; startGranule is the granule at start. */
    private long start;
    private long end;
    private long startGranule;
    private boolean probing;

    /**
     * The payload runs from payloadStartPosition to payloadEndPosition; its first page has the
     * given size and granule, and may be the last page.
     */
    public DefaultOggSeeker(StreamReader streamReader, long payloadStartPosition, long payloadEndPosition, long firstPayloadPageSize, long firstPayloadPageGranulePosition, boolean firstPayloadPageIsLastPage) {
        this.streamReader = streamReader;
        this.payloadStartPosition = payloadStartPosition;
        this.payloadEndPosition = payloadEndPosition;
        if (firstPayloadPageIsLastPage || payloadStartPosition + firstPayloadPageSize >= payloadEndPosition) {
            totalGranule = firstPayloadPageGranulePosition;
            state = STATE_IDLE;
        } else {
            state = STATE_MEASURE;
        }
    }

    @Override
    public long read(ExtractorInput input) throws IOException {
        switch (state) {
            case STATE_MEASURE:
                positionBeforeMeasure = input.getPosition();
                state = STATE_READ_LAST_PAGES;
                long lastPagesStart = payloadEndPosition - OggPageHeader.MAX_PAGE_SIZE;
                if (lastPagesStart > positionBeforeMeasure) {
                    return lastPagesStart;
                }
                // Fall through: the last pages start here.
            case STATE_READ_LAST_PAGES:
                totalGranule = readLastGranule(input);
                state = STATE_IDLE;
                return positionBeforeMeasure;
            case STATE_SEEK:
                if (probing) {
                    probing = false;
                    narrow(input);
                }
                if (end - start > OggPageHeader.MAX_PAGE_SIZE) {
                    probing = true;
                    return (start + end) / 2;
                }
                state = STATE_SKIP;
                return start;
            case STATE_SKIP:
                state = STATE_IDLE;
                return -(skipToTargetPage(input) + 2);
            default:
                return -1;
        }
    }

    @Override
    public void startSeek(long targetGranule) {
        this.targetGranule = targetGranule;
        start = payloadStartPosition;
        end = payloadEndPosition;
        startGranule = 0;
        probing = false;
        state = STATE_SEEK;
    }

    @Override
    public SeekMap createSeekMap() {
        if (totalGranule <= 0) {
            return new SeekMap.Unseekable(Long.MIN_VALUE + 1);
        }
        return new SeekMap() {
            @Override
            public boolean isSeekable() {
                return true;
            }

            @Override
            public long getDurationUs() {
                return streamReader.convertGranuleToTime(totalGranule);
            }

            @Override
            public SeekPoints getSeekPoints(long timeUs) {
                // A first guess in proportion to the time; read() then bisects to the exact page.
                long granule = timeUs * streamReader.sampleRate / 1000000L;
                long position = payloadStartPosition + granule * (payloadEndPosition - payloadStartPosition) / totalGranule;
                position = Math.max(payloadStartPosition, Math.min(position, payloadEndPosition - 1));
                return new SeekPoints(new SeekPoint(timeUs, position));
            }
        };
    }

    /** The granule of the last page from the input's position to the payload's end. */
    private long readLastGranule(ExtractorInput input) throws IOException {
        long granule = totalGranule;
        while (pageHeader.skipToNextPage(input, payloadEndPosition) && pageHeader.populate(input, true)) {
            if (pageHeader.granule != -1) {
                granule = pageHeader.granule;
            }
            int pageSize = pageHeader.headerSize + pageHeader.bodySize;
            if (input.getPosition() + pageSize > payloadEndPosition) {
                break;
            }
            input.skipFully(pageSize);
        }
        return granule;
    }

    /** Reads the first page with a granule after the input's position to narrow [start, end]. */
    private void narrow(ExtractorInput input) throws IOException {
        long probePosition = input.getPosition();
        while (pageHeader.skipToNextPage(input, end) && pageHeader.populate(input, true)) {
            long pagePosition = input.getPosition();
            if (pageHeader.granule == -1) {
                input.skipFully(pageHeader.headerSize + pageHeader.bodySize);
            } else if (pageHeader.granule < targetGranule) {
                start = pagePosition + pageHeader.headerSize + pageHeader.bodySize;
                startGranule = pageHeader.granule;
                return;
            } else {
                end = pagePosition;
                return;
            }
        }
        end = probePosition;
    }

    /** Reads pages up to the one that holds the target granule; returns the granule at its start. */
    private long skipToTargetPage(ExtractorInput input) throws IOException {
        long granule = startGranule;
        while (pageHeader.skipToNextPage(input, -1) && pageHeader.populate(input, true)) {
            if (pageHeader.granule != -1 && pageHeader.granule >= targetGranule) {
                break;
            }
            if (pageHeader.granule != -1) {
                granule = pageHeader.granule;
            }
            input.skipFully(pageHeader.headerSize + pageHeader.bodySize);
        }
        input.resetPeekPosition();
        return granule;
    }
}

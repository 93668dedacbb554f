/*
 * Stand-in for media3's Format (androidx.media3.common.Format): what is known of one track, built
 * through Format.Builder.
 */
package androidx.media3.common;

public final class Format {
    /** A value that is not set. */
    public static final int NO_VALUE = -1;

    /** Track id, or null. */
    public final String id;
    /** Human-readable label, or null. */
    public final String label;
    /** Language code, or null. */
    public final String language;
    /** C.SELECTION_FLAG_* bits. */
    public final int selectionFlags;
    /** Average bitrate in bits per second, or NO_VALUE. */
    public final int averageBitrate;
    /** Peak bitrate in bits per second, or NO_VALUE. */
    public final int peakBitrate;
    /** RFC 6381 codecs string, or null. */
    public final String codecs;
    /** Metadata of the track, or null. */
    public final Metadata metadata;
    /** MIME type of the container, or null. */
    public final String containerMimeType;
    /** MIME type of the samples, or null. */
    public final String sampleMimeType;
    /** Video width, or NO_VALUE. */
    public final int width;
    /** Video height, or NO_VALUE. */
    public final int height;
    /** Audio channel count, or NO_VALUE. */
    public final int channelCount;
    /** Audio sample rate, or NO_VALUE. */
    public final int sampleRate;
    /** Largest sample size in bytes, or NO_VALUE. */
    public final int maxInputSize;
    /** C.ENCODING_* of PCM audio, or NO_VALUE. */
    public final int pcmEncoding;

    private Format(Builder builder) {
        id = builder.id;
        label = builder.label;
        language = builder.language;
        selectionFlags = builder.selectionFlags;
        averageBitrate = builder.averageBitrate;
        peakBitrate = builder.peakBitrate;
        codecs = builder.codecs;
        metadata = builder.metadata;
        containerMimeType = builder.containerMimeType;
        sampleMimeType = builder.sampleMimeType;
        width = builder.width;
        height = builder.height;
        channelCount = builder.channelCount;
        sampleRate = builder.sampleRate;
        maxInputSize = builder.maxInputSize;
        pcmEncoding = builder.pcmEncoding;
    }

    public static final class Builder {
        private String id;
        private String label;
        private String language;
        private int selectionFlags;
        private int averageBitrate = NO_VALUE;
        private int peakBitrate = NO_VALUE;
        private String codecs;
        private Metadata metadata;
        private String containerMimeType;
        private String sampleMimeType;
        private int width = NO_VALUE;
        private int height = NO_VALUE;
        private int channelCount = NO_VALUE;
        private int sampleRate = NO_VALUE;
        private int maxInputSize = NO_VALUE;
        private int pcmEncoding = NO_VALUE;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setSelectionFlags(int selectionFlags) {
            this.selectionFlags = selectionFlags;
            return this;
        }

        public Builder setAverageBitrate(int averageBitrate) {
            this.averageBitrate = averageBitrate;
            return this;
        }

        public Builder setPeakBitrate(int peakBitrate) {
            this.peakBitrate = peakBitrate;
            return this;
        }

        public Builder setCodecs(String codecs) {
            this.codecs = codecs;
            return this;
        }

        public Builder setMetadata(Metadata metadata) {
            this.metadata = metadata;
            return this;
        }

        public Builder setContainerMimeType(String containerMimeType) {
            this.containerMimeType = containerMimeType;
            return this;
        }

        public Builder setSampleMimeType(String sampleMimeType) {
            this.sampleMimeType = sampleMimeType;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setChannelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        public Builder setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder setMaxInputSize(int maxInputSize) {
            this.maxInputSize = maxInputSize;
            return this;
        }

        public Builder setPcmEncoding(int pcmEncoding) {
            this.pcmEncoding = pcmEncoding;
            return this;
        }

        public Format build() {
            return new Format(this);
        }
    }
}

/*
 * Stand-in for media3's MediaItem (androidx.media3.common.MediaItem): what to play, with its URI,
 * MIME type hint, tag, clipping start and metadata, built through MediaItem.Builder.
 */
package androidx.media3.common;

import android.net.Uri;

import unnamed.MediaMetadata;

public final class MediaItem {
    /** Where the media is, or null when the item has no URI. */
    public final LocalConfiguration localConfiguration;
    /** Where playback of the media starts. */
    public final ClippingConfiguration clippingConfiguration;
    /** Metadata given with the item. */
    public final MediaMetadata mediaMetadata;

    private MediaItem(Builder builder) {
        localConfiguration = builder.uri == null ? null : new LocalConfiguration(builder.uri, builder.mimeType, builder.tag);
        clippingConfiguration = builder.clippingConfiguration;
        mediaMetadata = builder.mediaMetadata;
    }

    public static final class Builder {
        private Uri uri;
        private String mimeType;
        private Object tag;
        private ClippingConfiguration clippingConfiguration = ClippingConfiguration.UNSET;
        private MediaMetadata mediaMetadata = MediaMetadata.EMPTY;

        public Builder setUri(String uri) {
            return setUri(uri == null ? null : Uri.parse(uri));
        }

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setClippingConfiguration(ClippingConfiguration clippingConfiguration) {
            this.clippingConfiguration = clippingConfiguration;
            return this;
        }

        public Builder setMediaMetadata(MediaMetadata mediaMetadata) {
            this.mediaMetadata = mediaMetadata;
            return this;
        }

        public MediaItem build() {
            return new MediaItem(this);
        }
    }

    /** The media's URI, MIME type hint and the tag given with it. */
    public static final class LocalConfiguration {
        public final Uri uri;
        /** MIME type hint, or null to infer it from the media. */
        public final String mimeType;
        /** Tag given with the item, or null. */
        public final Object tag;

        private LocalConfiguration(Uri uri, String mimeType, Object tag) {
            this.uri = uri;
            this.mimeType = mimeType;
            this.tag = tag;
        }
    }

    /** Where in the media playback starts; positions are reported from there. */
    public static final class ClippingConfiguration {
        /** No clipping. */
        public static final ClippingConfiguration UNSET = new Builder().build();
        /** Start of the clip in the media, in ms. */
        public final long startPositionMs;

        private ClippingConfiguration(Builder builder) {
            startPositionMs = builder.startPositionMs;
        }

        public static final class Builder {
            private long startPositionMs;

            public Builder setStartPositionMs(long startPositionMs) {
                if (startPositionMs < 0) {
                    throw new IllegalArgumentException();
                }
                this.startPositionMs = startPositionMs;
                return this;
            }

            public ClippingConfiguration build() {
                return new ClippingConfiguration(this);
            }
        }
    }
}

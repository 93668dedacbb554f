/*
 * Stand-in for media3's VideoSize (androidx.media3.common.VideoSize): the size of the video the
 * player reports.
 */
package androidx.media3.common;

public final class VideoSize {
    /** No video, or its size is not known. */
    public static final VideoSize UNKNOWN = new VideoSize(0, 0);
    /** Width in pixels. */
    public final int width;
    /** Height in pixels. */
    public final int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof VideoSize && ((VideoSize) obj).width == width && ((VideoSize) obj).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }
}

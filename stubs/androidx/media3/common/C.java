/*
 * Stand-in for media3's C (androidx.media3.common.C): the constants the app and the player
 * stand-in use.
 */
package androidx.media3.common;

public final class C {
    /** A time that is not set, in ms or us. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    /** Track types. */
    public static final int TRACK_TYPE_UNKNOWN = -1;
    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;
    public static final int TRACK_TYPE_TEXT = 3;
    /** A sample that can be decoded on its own. */
    public static final int BUFFER_FLAG_KEY_FRAME = 1;
    /** A track to select when nothing else decides. */
    public static final int SELECTION_FLAG_DEFAULT = 1;

    private C() {
    }
}

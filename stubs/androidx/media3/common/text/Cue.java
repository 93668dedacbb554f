/*
 * Stand-in for media3's Cue (androidx.media3.common.text.Cue): one piece of subtitle text.
 */
package androidx.media3.common.text;

public final class Cue {
    /** The text shown, or null. */
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}

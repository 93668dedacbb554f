/*
 * Stand-in for media3's CueGroup (androidx.media3.common.text.CueGroup): the cues shown together
 * from one presentation time.
 */
package androidx.media3.common.text;

public final class CueGroup {
}

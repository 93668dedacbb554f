/*
 * Stand-in for media3's AudioAttributes (androidx.media3.common.AudioAttributes): what the audio
 * played is used for. The app reads none of it.
 */
package androidx.media3.common;

public final class AudioAttributes {
}

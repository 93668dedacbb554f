/*
 * Stand-in for media3's AudioManagerCompat (androidx.media3.common.audio.AudioManagerCompat): here
 * only the AudioManager it fetches once on a background thread (TaskRunnable kind 1) and keeps.
 */
package androidx.media3.common.audio;

import android.media.AudioManager;

public final class AudioManagerCompat {
    /** The system's AudioManager, once fetched. */
    public static AudioManager audioManager;

    private AudioManagerCompat() {
    }
}

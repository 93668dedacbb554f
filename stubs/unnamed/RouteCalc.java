/*
 * Stand-in for media3's audio capabilities calculation: the encodings audio can be sent in to the
 * routed device.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioProfile;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class RouteCalc {
    private RouteCalc() {
    }

    /**
     * 16-bit PCM, which every device takes, then the other encodings the device reports (from its
     * audio profiles on API 31 and later), in its order.
     */
    public static List<Integer> resolve(Context context, AudioAttributes attributes, AudioDeviceInfo device) {
        List<Integer> encodings = new ArrayList<>();
        encodings.add(AudioFormat.ENCODING_PCM_16BIT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            for (AudioProfile profile : device.getAudioProfiles()) {
                add(encodings, profile.getFormat());
            }
        } else {
            for (int encoding : device.getEncodings()) {
                add(encodings, encoding);
            }
        }
        return encodings;
    }

    private static void add(List<Integer> encodings, int encoding) {
        if (!encodings.contains(encoding)) {
            encodings.add(encoding);
        }
    }
}

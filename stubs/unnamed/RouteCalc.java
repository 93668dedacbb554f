/*
 * Stand-in for media3's audio capabilities calculation: the encodings audio can be sent in to the
 * routed device.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;

import java.util.ArrayList;
import java.util.List;

public final class RouteCalc {
    private RouteCalc() {
    }

    /**
     * 16-bit PCM, which every device takes, then the other encodings the device reports, in its
     * order.
     */
    public static List<Integer> resolve(Context context, AudioAttributes attributes, AudioDeviceInfo device) {
        List<Integer> encodings = new ArrayList<>();
        encodings.add(AudioFormat.ENCODING_PCM_16BIT);
        for (int encoding : device.getEncodings()) {
            if (!encodings.contains(encoding)) {
                encodings.add(encoding);
            }
        }
        return encodings;
    }
}

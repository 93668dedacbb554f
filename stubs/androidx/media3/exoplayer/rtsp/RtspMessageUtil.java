/*
 * Stand-in for media3's RtspMessageUtil: the user info of an RTSP URI and the names of the RTSP
 * request methods.
 */
package androidx.media3.exoplayer.rtsp;

public final class RtspMessageUtil {

    /** The username and password that authenticate an RTSP session. */
    public static final class RtspAuthUserInfo {
        /** The username. */
        public final String username;
        /** The password. */
        public final String password;

        public RtspAuthUserInfo(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    private static final String[] METHOD_NAMES = {
        "", "ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE", "PLAY", "PLAY_NOTIFY",
        "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN"
    };

    private RtspMessageUtil() {
    }

    /** Returns the request line name of a method code (1 ANNOUNCE ... 12 TEARDOWN). */
    public static String toMethodString(int method) {
        if (method < 1 || method >= METHOD_NAMES.length) {
            throw new IllegalStateException("Unknown RTSP method " + method);
        }
        return METHOD_NAMES[method];
    }
}

/*
 * Player states, each tied to a fixed integer code from zero to four.
 */
package unnamed;

public enum PlayerState {
    IDLE(0), BUFFERING(1), READY(2), ENDED(3), UNKNOWN(4);

    public static final SharedCompanion defaultConfig = new SharedCompanion(26, false);

    public final int code;

    PlayerState(int code) {
        this.code = code;
    }
}

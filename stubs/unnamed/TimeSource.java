/*
 * Stand-in for the library clock that ClientBuilder starts with (TimeSource.DEFAULT, the system
 * clock).
 */
package unnamed;

public final class TimeSource {
    /** The system clock. */
    public static final TimeSource DEFAULT = new TimeSource();
}

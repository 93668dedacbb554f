/*
 * Stand-in for media3's DataSourceException (androidx.media3.datasource.DataSourceException): a
 * failure to open or read data, with the PlaybackException error code that names its reason.
 */
package androidx.media3.datasource;

import java.io.IOException;

public class DataSourceException extends IOException {
    /** The PlaybackException.ERROR_CODE_* value of the failure. */
    public final int reason;

    public DataSourceException(String message, Throwable cause, int reason) {
        super(message, cause);
        this.reason = reason;
    }
}

/*
 * Stand-in for media3's ParserException (androidx.media3.common.ParserException): media that could
 * not be parsed.
 */
package androidx.media3.common;

import java.io.IOException;

public class ParserException extends IOException {
    /** Whether the container, rather than a sample, was malformed. */
    public final boolean contentIsMalformed;

    /** What was being parsed: 1 media, 4 manifest (C.DATA_TYPE_*). */
    public final int dataType;

    public ParserException(String message, Throwable cause, boolean contentIsMalformed) {
        this(message, cause, contentIsMalformed, 1);
    }

    public ParserException(String message, Throwable cause, boolean contentIsMalformed, int dataType) {
        super(message, cause);
        this.contentIsMalformed = contentIsMalformed;
        this.dataType = dataType;
    }

    /** A container that breaks its format's rules. */
    public static ParserException createForMalformedContainer(String message, Throwable cause) {
        return new ParserException(message, cause, true);
    }
}

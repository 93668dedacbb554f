/*
 * Stand-in for media3's ParserException (androidx.media3.common.ParserException): media that could
 * not be parsed.
 */
package androidx.media3.common;

import java.io.IOException;

public class ParserException extends IOException {

    /** contentIsMalformed and dataType (1 media, 4 manifest) tell what failed; nothing here reads them. */
    public ParserException(String message, Throwable cause, boolean contentIsMalformed, int dataType) {
        super(message, cause);
    }

    /** A container that breaks its format's rules. */
    public static ParserException createForMalformedContainer(String message, Throwable cause) {
        return new ParserException(message, cause, true, 1);
    }
}

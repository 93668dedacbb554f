/*
 * Stand-in for media3's DataReader (androidx.media3.common.DataReader): a source of bytes read in
 * order.
 */
package androidx.media3.common;

import java.io.IOException;

public interface DataReader {
    /** Reads up to length bytes into buffer; the count read, or -1 at the end of the input. */
    int read(byte[] buffer, int offset, int length) throws IOException;
}

/*
 * Describes one request for data: a URI, HTTP method, optional body and headers, a byte range
 * given by position and length, a key and flags. Instances are immutable, and subrange derives a
 * new spec moved forward by an offset. A length of -1 passes the constructor check and subrange
 * carries it through unchanged.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.common.MediaLibraryInfo;

import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DataSpec {

    static {
        // Runs once when the class loads, registering the module name.
        MediaLibraryInfo.registerModule("media3.datasource");
    }

    public static final int DEFAULT_FLAGS = 0;

    public final String key;

    public final long length;

    public final int flags;

    public final byte[] httpBody;

    /**
     * The constructor stores an unmodifiable copy, so later changes to the caller's map don't show
     * up here.
     */
    public final Map httpRequestHeaders;

    /** The HTTP method: 1 is GET, 2 is POST, 3 is HEAD. */
    public final int httpMethod;

    public final long position;

    public final Uri uri;

    /**
     * Position must be >= 0 and length must be positive or exactly -1. A null uri throws
     * NullPointerException through getClass.
     */
    public DataSpec(Uri uri, int httpMethod, byte[] httpBody, Map httpRequestHeaders, long position, long length, String key, int flags) {
        Preconditions.checkArgument(position >= 0);
        Preconditions.checkArgument(position >= 0);
        Preconditions.checkArgument(length > 0 || length == -1);
        uri.getClass();
        this.uri = uri;
        this.httpMethod = httpMethod;
        // An empty body is stored as null, so code reading it sees one case for "no body".
        this.httpBody = (httpBody == null || httpBody.length == 0) ? null : httpBody;
        this.httpRequestHeaders = Collections.unmodifiableMap(new HashMap<>(httpRequestHeaders));
        this.position = position;
        this.length = length;
        this.key = key;
        this.flags = flags;
    }

    /**
     * For example, position 100 and length 500 with offset 200 give position 300 and length 300.
     * An offset equal to or beyond the length gives a new length that fails the constructor's
     * length check.
     */
    public final DataSpec subrange(long offset) {
        long currentLength = this.length;
        long newLength = currentLength == -1 ? -1L : currentLength - offset;
        // Offset 0 returns this same instance instead of a copy.
        return (offset == 0 && currentLength == newLength) ? this : new DataSpec(this.uri, this.httpMethod, this.httpBody, this.httpRequestHeaders, this.position + offset, newLength, this.key, this.flags);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DataSpec[");
        int method = this.httpMethod;
        // Methods 1, 2 and 3 print as GET, POST and HEAD. Any other value throws
        // IllegalStateException.
        String methodName = method != 1 ? method != 2 ? method != 3 ? null : "HEAD" : "POST" : "GET";
        if (methodName == null) {
            throw new IllegalStateException();
        }
        sb.append(methodName).append(" ").append(this.uri).append(", ").append(this.position).append(", ").append(this.length).append(", ").append(this.key).append(", ").append(this.flags).append("]");
        return sb.toString();
    }

    /** The fields of a DataSpec to build; a new one asks for GET with no headers and no length. */
    public static final class Builder {
        public Uri uri;
        public int httpMethod = 1;
        public byte[] httpBody;
        public Map httpRequestHeaders = Collections.emptyMap();
        public long position;
        public long length = -1;
        public String key;
        public int flags;
    }
}

/*
 * Holds five settings that never change after construction: a URI, a format hint, HTTP headers, a
 * user agent and a back-buffer duration in milliseconds. Equality, hashing and the text form all
 * cover the same five fields in the same order, so instances built from equal arguments compare
 * and hash alike.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

public final class CreationOptions {

    public final String uri;
    public final FormatHint formatHint;
    public final Map httpHeaders;
    public final String userAgent;
    public final Long backBufferDurationMs;

    public CreationOptions(String uri, FormatHint formatHint, Map httpHeaders, String userAgent, Long backBufferDurationMs) {
        this.uri = uri;
        this.formatHint = formatHint;
        this.httpHeaders = httpHeaders;
        this.userAgent = userAgent;
        this.backBufferDurationMs = backBufferDurationMs;
    }

    @Override
    public final boolean equals(Object other) {
        // Compares runtime classes rather than using instanceof, so a null or foreign object is
        // unequal before any field is read.
        if (other != null && this.getClass().equals(other.getClass())) {
            if (this == other) {
                return true;
            } else {
                CreationOptions that = (CreationOptions)other;
                if (!Objects.deepEquals(this.uri, that.uri)) {
                    return false;
                } else if (!Objects.deepEquals(this.formatHint, that.formatHint)) {
                    return false;
                } else if (!Objects.deepEquals(this.httpHeaders, that.httpHeaders)) {
                    return false;
                } else if (!Objects.deepEquals(this.userAgent, that.userAgent)) {
                    return false;
                } else {
                    return Objects.deepEquals(this.backBufferDurationMs, that.backBufferDurationMs);
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // The hash is a base-31 polynomial seeded with the class hash. Each step multiplies the
        // running value by 31 and adds the next field's hash: class hash 1 with field hashes 2 and
        // 3 gives 1*31+2 = 33, then 33*31+3 = 1026.
        int result = Objects.hashCode(this.uri) + this.getClass().hashCode() * 31;
        result = Objects.hashCode(this.formatHint) + result * 31;
        result = Objects.hashCode(this.httpHeaders) + result * 31;
        result = Objects.hashCode(this.userAgent) + result * 31;
        result = Objects.hashCode(this.backBufferDurationMs) + result * 31;
        return result;
    }

    @Override
    public final String toString() {
        return "CreationOptions(uri=" + this.uri + ", formatHint=" + this.formatHint + ", httpHeaders=" + this.httpHeaders + ", userAgent=" + this.userAgent + ", backBufferDurationMs=" + this.backBufferDurationMs + ")";
    }
}

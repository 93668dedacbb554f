/*
 * A one-argument function chosen by kind. Kind 3 is the answer listener PlayerActivity starts
 * with, before any question is asked: an answer to it does nothing. Kind 5 percent-encodes a text
 * for a URL query or path segment.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IdEncoder implements Function1<Object, Object> {
    public final int kind;

    public IdEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 5:
                try {
                    return URLEncoder.encode((String) value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            default:
                return Unit.INSTANCE;
        }
    }

    public final String encode(String text) {
        return (String) invoke(text);
    }
}

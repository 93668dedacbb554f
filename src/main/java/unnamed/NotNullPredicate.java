/*
 * Null check whose target depends on kind: kind 0 tests a map entry's key, every other kind tests
 * a String input.
 */
package unnamed;

import com.google.common.base.Predicate;

import java.util.Map;

public final class NotNullPredicate
        implements Predicate {
    public final int kind;

    public NotNullPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean apply(Object input) {
        boolean output;
        switch (kind) {
            case 0:
                Map.Entry entry = (Map.Entry) input;
                output = entry.getKey() != null;
                break;
            case 1:
            default:
                // The input is cast to String, so a non-String argument throws instead of
                // returning false.
                String text = (String) input;
                output = text != null;
        }
        return output;
    }
}

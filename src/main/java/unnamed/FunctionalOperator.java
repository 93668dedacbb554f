/*
 * Implements the two-argument ov.e as one of several fixed behaviours chosen by kind at
 * construction. Any kind outside 0 to 8 takes the default branch, which casts first to j01 and
 * returns it.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.Unit;

public final class FunctionalOperator implements ov {
    public final int kind;

    public FunctionalOperator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object e(Object first, Object second) {
        switch (this.kind) {
            // Comma-joins elements: an empty accumulator returns the element's text alone, so ""
            // then x gives "x", and then y gives "x, y".
            case 0:
                String text = (String) first;
                ue element = (ue) second;
                text.getClass();
                element.getClass();
                return text.length() == 0 ? element.toString() : text + ", " + element;
            // Removes whatever has added's key, then rebuilds. An empty rest returns added alone,
            // no element under c3.m gives dd(rest, added), and otherwise found is put last, after
            // added.
            case 1:
                we context = (we) first;
                ue added = (ue) second;
                context.getClass();
                added.getClass();
                we rest = context.j(added.getKey());
                xn empty = xn.k;
                if (rest == empty) {
                    return added;
                }
                ze found = (ze) rest.e(c3.m);
                if (found == null) {
                    return new dd(rest, added);
                }
                we restWithoutFound = rest.j(c3.m);
                if (restWithoutFound == empty) {
                    return new dd(added, found);
                }
                return new dd(new dd(restWithoutFound, added), found);
            case 2:
                boolean flag = (Boolean) first;
                return flag;
            case 3:
                return ((we) first).d((ue) second);
            case 4:
                return ((we) first).d((ue) second);
            case 5:
                // Completes request.b through H with an rd wrapping cause, substituting a
                // CancellationException when cause is null.
                a90 request = (a90) first;
                Throwable cause = (Throwable) second;
                request.getClass();
                w10 target = request.b;
                if (cause == null) {
                    cause = new CancellationException("DataStore scope was cancelled before updateData could complete");
                }
                target.H(new rd(cause, false));
                return Unit.INSTANCE;
            case 6:
                // Returns first plus one, so 3 gives 4; a null first throws NullPointerException
                // on unboxing.
                int count = (Integer) first;
                return count + 1;
            case 7:
                return first;
            case 8:
                // Only a non-null first calls x90.a(); the result is null either way.
                if (first != null) {
                    x90.a();
                }
                return null;
            default:
                j01 value = (j01) first;
                return value;
        }
    }
}

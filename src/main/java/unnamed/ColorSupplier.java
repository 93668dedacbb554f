/*
 * Supplies the values PlayerActivity reads through its lazy fields, chosen by kind: 3 the accent
 * colour, 4 the flag that lets the buffering spinner fade in (read as a Boolean by PlayerTask 10),
 * 5 to 7 the surface colours (null keeps the built-in dark palette). Kind 8 is the "Info ›" action
 * of the guide column's hint bar, which has no column to move to and does nothing.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ColorSupplier implements Function0<Object> {
    public final int kind;

    public ColorSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 3:
                return 0xFFF2B544;
            case 4:
                return Boolean.TRUE;
            case 5:
            case 6:
            case 7:
                return null;
            default:
                return Unit.INSTANCE;
        }
    }
}

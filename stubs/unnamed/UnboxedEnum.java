/*
 * Stands in for the R8 enum-unboxing helper: an unboxed enum's constants are the ints ordinal + 1,
 * and values(count) gives them in declaration order.
 */
package unnamed;

public final class UnboxedEnum {
    private UnboxedEnum() {
    }

    /** The constants of an unboxed enum with count constants. */
    public static int[] values(int count) {
        int[] constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = i + 1;
        }
        return constants;
    }
}

/*
 * Stand-in for the unidentified shared object that PlayerState keeps (an R8-merged class made with
 * a kind and a flag).
 */
package unnamed;

public final class SharedCompanion {
    /** Which of the merged classes this is. */
    public final int kind;
    /** The flag it was made with. */
    public final boolean flag;

    public SharedCompanion(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}

/*
 * Stand-in for the unidentified shared object that PlayerState keeps (an R8-merged class made with
 * a kind and a flag).
 */
package unnamed;

public final class SharedCompanion {

    /** kind tells which of the merged classes this is; nothing reads it or the flag. */
    public SharedCompanion(int kind, boolean flag) {
    }
}

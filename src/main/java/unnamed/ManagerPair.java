/*
 * Holds an m8 and a bg, each set once by the constructor.
 */
package unnamed;

public final class ManagerPair {
    public final bg secondary;
    public final m8 primary;

    public ManagerPair(m8 primary, bg secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}

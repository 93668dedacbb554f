/*
 * Stand-in for media3's foreground half of a background state change, an R8-merged lambda class:
 * kind 1 hands a new state to its Reducer's foreground.
 */
package unnamed;

public final class Notify implements Runnable {
    private final Reducer reducer;
    private final Object value;
    private final int kind;

    public Notify(Reducer reducer, Object value, int kind) {
        this.reducer = reducer;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            reducer.foregroundState = value;
        }
    }
}

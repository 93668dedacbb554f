/*
 * Stand-in for the library callback that TaskRunnable's default kind hands one ResultItem to (its
 * origin is not named in the commit).
 */
package unnamed;

public interface ResultHandler {
    void handle(ResultItem item);
}

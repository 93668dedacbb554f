/*
 * Stand-in for the resource a SyncTask releases (TaskRunnable kind 0); its library is not named in
 * the commit.
 */
package unnamed;

public interface Releasable {
    void release();
}

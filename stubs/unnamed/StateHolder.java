/*
 * Stands in for the unidentified type of a local that SuspendContinuation or SuspendingContinuation
 * saves across a suspension (StateHolder); no member of it is called.
 */
package unnamed;

public class StateHolder {
}

/*
 * Stands in for the unidentified type of a local that SuspendContinuation or SuspendingContinuation
 * saves across a suspension (LoopState); no member of it is called.
 */
package unnamed;

public class LoopState {
}

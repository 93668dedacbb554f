/*
 * Stands in for the unidentified type of a local that SuspendContinuation or SuspendingContinuation
 * saves across a suspension (PendingCall); no member of it is called.
 */
package unnamed;

public class PendingCall {
}

/*
 * Stands in for the unidentified type of a local that SuspendContinuation saves across a
 * suspension; no member of it is called.
 */
package unnamed;

public class StateHolder {
}

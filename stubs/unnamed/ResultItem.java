/*
 * Stand-in for the value TaskRunnable's default kind hands to a ResultHandler (its origin is not
 * named in the commit); none of its members is read.
 */
package unnamed;

public final class ResultItem {
}

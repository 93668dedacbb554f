/*
 * Stands in for kotlinx.coroutines' _COROUTINE._BOUNDARY, which the jar keeps package-private: a
 * marker class whose simple name names the artificial coroutine-boundary stack frame.
 */
package unnamed;

public final class _BOUNDARY {
}

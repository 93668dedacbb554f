/*
 * Stand-in for the unidentified renderer description that a RendererList holds.
 */
package unnamed;

public final class RendererSpec {
}

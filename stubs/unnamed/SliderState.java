/*
 * Stands in for the Flutter accessibility bridge's semantics node, as far as role configurators
 * read it: the node's value and its bounds, as the text Dart sent.
 */
package unnamed;

public class SliderState {
    /** The current value, or null. */
    public String rangeValue;
    /** The lower bound, or null. */
    public String rangeMin;
    /** The upper bound, or null. */
    public String rangeMax;
}

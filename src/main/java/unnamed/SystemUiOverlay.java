/*
 * Two overlay values, each carrying a fixed string label.
 */
package unnamed;

public enum SystemUiOverlay {
  TOP_OVERLAYS("SystemUiOverlay.top"),
  BOTTOM_OVERLAYS("SystemUiOverlay.bottom");

  private SystemUiOverlay(String label) {
    this.label = label;
  }

  public final String label;
}

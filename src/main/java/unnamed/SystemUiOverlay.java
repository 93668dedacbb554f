/*
 * Two overlay values, each carrying a fixed string label.
 */
package unnamed;

public enum SystemUiOverlay {
  TOP_OVERLAYS("SystemUiOverlay.top"),
  BOTTOM_OVERLAYS("SystemUiOverlay.bottom");

  private SystemUiOverlay(String string) {
    this.label = string;
  }

  public final String label;
}

/*
 * Contract for attaching a bridge and looking up views by id.
 */
package unnamed;

import android.view.View;

public interface PlatformViewHost {
    void attach(io.flutter.view.b bridge);
    boolean isViewAvailable(int id);
    View getViewById(int id);
    void detach();
}

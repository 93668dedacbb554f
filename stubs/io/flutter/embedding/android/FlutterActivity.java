/*
 * Stands in for Flutter's io.flutter.embedding.android.FlutterActivity: an activity that makes a
 * FlutterEngine when it is created, attaches itself to the engine's plugins, lets the subclass
 * configure the engine, and detaches and destroys the engine when it is destroyed. The Flutter UI
 * itself is not drawn; the content is a FlutterSurfaceView attached to the engine's renderer.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        flutterEngine.getPlugins().attachToActivity(this);
        configureFlutterEngine(flutterEngine);
        FlutterSurfaceView view = new FlutterSurfaceView(this);
        view.flutterRenderer = flutterEngine.getRenderer();
        setContentView(view);
    }

    /** Called once with the new engine; subclasses register their channels and plugins here. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) {
            flutterEngine.getPlugins().detachFromActivity();
            flutterEngine.destroy();
        }
        super.onDestroy();
    }
}

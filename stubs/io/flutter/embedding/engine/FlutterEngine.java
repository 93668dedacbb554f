/*
 * Stands in for Flutter's io.flutter.embedding.engine.FlutterEngine: one engine with its messenger
 * (DartExecutor), its texture registry (FlutterRenderer), its plugins, and in place of the Dart
 * program the stand-in's DartSide.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.renderer.FlutterRenderer;

public class FlutterEngine {
    private final FlutterJNI flutterJNI;
    private final DartExecutor dartExecutor;
    private final DartSide dartSide;
    private final FlutterRenderer renderer;
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        flutterJNI = new FlutterJNI();
        dartExecutor = new DartExecutor(flutterJNI);
        dartSide = new DartSide(flutterJNI);
        renderer = new FlutterRenderer(flutterJNI);
        plugins = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), dartExecutor));
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /** The stand-in's Dart side, which a run or a test drives. */
    public DartSide getDartSide() {
        return dartSide;
    }

    public FlutterRenderer getRenderer() {
        return renderer;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    /** Detaches every plugin. */
    public void destroy() {
        plugins.removeAll();
    }
}

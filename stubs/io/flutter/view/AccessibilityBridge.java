/*
 * Stands in for Flutter's io.flutter.view.AccessibilityBridge, which platform-view hosts are
 * attached to; nothing of it is called here.
 */
package io.flutter.view;

public class AccessibilityBridge {
}

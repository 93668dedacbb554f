/*
 * Stand-in for media3's DeviceInfo (androidx.media3.common.DeviceInfo): the device that plays. The
 * app reads none of it.
 */
package androidx.media3.common;

public final class DeviceInfo {
}

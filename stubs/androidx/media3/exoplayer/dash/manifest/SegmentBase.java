/*
 * Stand-in for media3's DASH SegmentBase: how a representation's segments are laid out. The code
 * only holds one.
 */
package androidx.media3.exoplayer.dash.manifest;

public abstract class SegmentBase {
}

/*
 * Stands in for the video-player plugin's stream-type hint that its creation message carries
 * (CreationOptions.formatHint); no value of it is named or read here.
 */
package unnamed;

public enum FormatHint {
}

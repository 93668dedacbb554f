/*
 * Stand-in for media3's LoadEventInfo (androidx.media3.exoplayer.source.LoadEventInfo): the load
 * event information that MultiChannelHandler's load-error constructor receives and does not keep.
 * No member of it is read.
 */
package androidx.media3.exoplayer.source;

public final class LoadEventInfo {
}

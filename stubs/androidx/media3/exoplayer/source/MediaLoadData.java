/*
 * Stand-in for media3's MediaLoadData (androidx.media3.exoplayer.source.MediaLoadData): the media
 * data of a load, which MultiChannelHandler's kind 4 hands to its listener. No member of it is read.
 */
package androidx.media3.exoplayer.source;

public final class MediaLoadData {
}

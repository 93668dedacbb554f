/*
 * Stand-in for a media3 type the commit names only as r70: the media data of a load (MediaLoadData) that MultiChannelHandler's kind 4 hands to its listener. No member of it is read.
 */
package unnamed;

public final class r70 {
}

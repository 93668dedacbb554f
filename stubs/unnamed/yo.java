/*
 * Stand-in for a media3 type the commit names only as yo: the value of MultiChannelHandler's kind 2 listener event. No member of it is read.
 */
package unnamed;

public final class yo {
}

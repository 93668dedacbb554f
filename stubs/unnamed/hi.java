/*
 * Stand-in for a media3 type the commit names only as hi: the value of MultiChannelHandler's kind 3 listener event. No member of it is read.
 */
package unnamed;

public final class hi {
}

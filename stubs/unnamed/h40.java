/*
 * Stand-in for a media3 type the commit names only as h40: the load event information that MultiChannelHandler's load-error constructor receives and does not keep. No member of it is read.
 */
package unnamed;

public final class h40 {
}

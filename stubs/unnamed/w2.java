/*
 * Stand-in for a media3 type the commit names only as w2: the event dispatcher (or event time) that MultiChannelHandler's listener-event constructors receive and do not keep. No member of it is read.
 */
package unnamed;

public final class w2 {
}

/*
 * Stand-in for media3's TransferListener (androidx.media3.datasource.TransferListener): a listener
 * a data source is given for its transfers. The stand-in data sources report no transfers to it.
 */
package androidx.media3.datasource;

public interface TransferListener {
}

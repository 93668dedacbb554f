/*
 * Stand-in for media3's DataSource (androidx.media3.datasource.DataSource): opens the data a
 * DataSpec asks for and reads it in order.
 */
package androidx.media3.datasource;

import android.net.Uri;

import androidx.media3.common.DataReader;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import unnamed.DataSpec;

public interface DataSource extends DataReader {
    /** Makes data sources. */
    interface Factory {
        DataSource createDataSource();
    }

    void addTransferListener(TransferListener transferListener);

    /** Opens the data; the number of bytes that can be read, or -1 when that is not known. */
    long open(DataSpec dataSpec) throws IOException;

    /** The URI that was opened after redirects, or null when not open. */
    Uri getUri();

    /** The response headers of the open data, by case-insensitive name. */
    Map<String, List<String>> getResponseHeaders();

    void close() throws IOException;
}

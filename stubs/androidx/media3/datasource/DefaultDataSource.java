/*
 * Stand-in for media3's DefaultDataSource (androidx.media3.datasource.DefaultDataSource): reads
 * file URIs (and paths without a scheme) itself and hands every other URI to its base data source.
 */
package androidx.media3.datasource;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.PlaybackException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.DataSpec;

public final class DefaultDataSource implements DataSource {
    private final DataSource baseDataSource;
    private RandomAccessFile file;
    private DataSource dataSource;
    private Uri fileUri;
    private long bytesRemaining;

    public DefaultDataSource(Context context, DataSource baseDataSource) {
        this.baseDataSource = baseDataSource;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        baseDataSource.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        String scheme = dataSpec.uri.getScheme();
        // Only file URIs and paths without a scheme are read here, and every other scheme goes to
        // the base source; media3's DefaultDataSource also reads asset, content, data and raw
        // resource URIs itself.
        if (scheme != null && !scheme.equals("file")) {
            dataSource = baseDataSource;
            return dataSource.open(dataSpec);
        }
        try {
            file = new RandomAccessFile(dataSpec.uri.getPath(), "r");
        } catch (FileNotFoundException e) {
            throw new DataSourceException(e.getMessage(), e, PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND);
        }
        file.seek(dataSpec.position);
        bytesRemaining = dataSpec.length == -1 ? file.length() - dataSpec.position : dataSpec.length;
        fileUri = dataSpec.uri;
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (dataSource != null) {
            return dataSource.read(buffer, offset, length);
        }
        if (bytesRemaining <= 0) {
            return -1;
        }
        int read = file.read(buffer, offset, (int) Math.min(length, bytesRemaining));
        if (read > 0) {
            bytesRemaining -= read;
        }
        return read;
    }

    @Override
    public Uri getUri() {
        return dataSource != null ? dataSource.getUri() : fileUri;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return dataSource != null ? dataSource.getResponseHeaders() : Collections.emptyMap();
    }

    @Override
    public void close() throws IOException {
        try {
            if (dataSource != null) {
                dataSource.close();
            }
            if (file != null) {
                file.close();
            }
        } finally {
            dataSource = null;
            file = null;
            fileUri = null;
        }
    }
}

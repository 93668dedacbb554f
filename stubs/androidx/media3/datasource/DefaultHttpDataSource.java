/*
 * Stand-in for media3's DefaultHttpDataSource (androidx.media3.datasource.DefaultHttpDataSource):
 * reads http and https URLs through HttpURLConnection, with the user agent, timeouts and redirect
 * rule of its Factory and the method, headers and byte range of the DataSpec.
 */
package androidx.media3.datasource;

import android.net.Uri;

import androidx.media3.common.PlaybackException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.DataSpec;
import unnamed.NotNullPredicate;

public final class DefaultHttpDataSource implements DataSource {
    private static final int MAX_REDIRECTS = 20;

    private final Factory factory;
    private HttpURLConnection connection;
    private InputStream inputStream;
    private Uri uri;
    private long bytesToRead;
    private long bytesRead;

    private DefaultHttpDataSource(Factory factory) {
        this.factory = factory;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        // Transfers are not reported by this stand-in.
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        URL url = new URL(dataSpec.uri.toString());
        try {
            for (int redirects = 0; ; redirects++) {
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(factory.connectTimeoutMs);
                connection.setReadTimeout(factory.readTimeoutMs);
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod(dataSpec.httpMethod == 2 ? "POST" : dataSpec.httpMethod == 3 ? "HEAD" : "GET");
                for (Object entry : dataSpec.httpRequestHeaders.entrySet()) {
                    Map.Entry header = (Map.Entry) entry;
                    connection.setRequestProperty((String) header.getKey(), (String) header.getValue());
                }
                // No Accept-Encoding header is sent here, whereas media3 asks for identity unless
                // gzip is allowed.
                if (factory.userAgent != null) {
                    connection.setRequestProperty("User-Agent", factory.userAgent);
                }
                if (dataSpec.position != 0 || dataSpec.length != -1) {
                    String end = dataSpec.length == -1 ? "" : String.valueOf(dataSpec.position + dataSpec.length - 1);
                    connection.setRequestProperty("Range", "bytes=" + dataSpec.position + "-" + end);
                }
                if (dataSpec.httpBody != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(dataSpec.httpBody);
                    }
                }
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                // This stub also follows 305 and 306 and keeps the method and body on each hop,
                // while media3 follows only 300 to 303, 307 and 308.
                if (code >= 300 && code <= 308 && code != 304 && location != null && redirects < MAX_REDIRECTS) {
                    URL next = new URL(url, location);
                    connection.disconnect();
                    if (!next.getProtocol().equals(url.getProtocol()) && !factory.allowCrossProtocolRedirects) {
                        throw new DataSourceException("Disallowed cross-protocol redirect", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED);
                    }
                    url = next;
                    continue;
                }
                // A 200 answer to a ranged request is read from its first byte here, while media3
                // skips the bytes before the requested position.
                if (code < 200 || code > 299) {
                    connection.disconnect();
                    // Media3 throws an InvalidResponseCodeException that carries the code, headers
                    // and body; this stub throws a plain DataSourceException.
                    throw new DataSourceException("Response code: " + code, null, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS);
                }
                break;
            }
            uri = Uri.parse(url.toString());
            inputStream = connection.getInputStream();
        } catch (DataSourceException e) {
            throw e;
        } catch (SocketTimeoutException e) {
            throw new DataSourceException(e.toString(), e, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT);
        } catch (IOException e) {
            throw new DataSourceException(e.toString(), e, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED);
        }
        long contentLength = connection.getContentLengthLong();
        bytesToRead = dataSpec.length != -1 ? dataSpec.length : contentLength;
        bytesRead = 0;
        return bytesToRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (bytesToRead != -1) {
            if (bytesRead == bytesToRead) {
                return -1;
            }
            length = (int) Math.min(length, bytesToRead - bytesRead);
        }
        int read;
        try {
            read = inputStream.read(buffer, offset, length);
        } catch (SocketTimeoutException e) {
            throw new DataSourceException(e.toString(), e, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT);
        }
        if (read > 0) {
            bytesRead += read;
        }
        return read;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (connection != null) {
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (new NotNullPredicate(0).apply(header)) {
                    headers.put(header.getKey(), header.getValue());
                }
            }
        }
        return Collections.unmodifiableMap(headers);
    }

    @Override
    public void close() throws IOException {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            inputStream = null;
            connection = null;
            uri = null;
        }
    }

    /** Makes DefaultHttpDataSources with its settings. */
    public static final class Factory implements DataSource.Factory {
        private String userAgent;
        private boolean allowCrossProtocolRedirects;
        private int connectTimeoutMs = 8000;
        private int readTimeoutMs = 8000;

        public Factory setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Factory setAllowCrossProtocolRedirects(boolean allowCrossProtocolRedirects) {
            this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
            return this;
        }

        public Factory setConnectTimeoutMs(int connectTimeoutMs) {
            this.connectTimeoutMs = connectTimeoutMs;
            return this;
        }

        public Factory setReadTimeoutMs(int readTimeoutMs) {
            this.readTimeoutMs = readTimeoutMs;
            return this;
        }

        @Override
        public DefaultHttpDataSource createDataSource() {
            return new DefaultHttpDataSource(this);
        }
    }
}

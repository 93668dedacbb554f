/*
 * Stand-in for media3's DefaultMediaSourceFactory
 * (androidx.media3.exoplayer.source.DefaultMediaSourceFactory): says through which data sources
 * the player loads its media items.
 */
package androidx.media3.exoplayer.source;

import android.content.Context;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;

public final class DefaultMediaSourceFactory {
    /** Makes the data sources that media is read through. */
    public final DataSource.Factory dataSourceFactory;

    public DefaultMediaSourceFactory(Context context) {
        this(() -> new DefaultDataSource(context, new DefaultHttpDataSource.Factory().createDataSource()));
    }

    public DefaultMediaSourceFactory(DataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }
}

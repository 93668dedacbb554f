/*
 * Builds the ExoPlayer: a renderers factory whose extension (FFmpeg) decoders are on or off, and an
 * HTTP data source factory with the NRPlayer user agent, cross-protocol redirects and 10 s / 15 s
 * timeouts, wrapped in the app's TimeshiftDataSource for every media source.
 */
package unnamed;

import android.content.Context;

import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public abstract class PlayerFactory {
    /**
     * Built once at class load from five audio MIME type strings.
     */
    public static final Set dolbyAudioMimeTypes = ImmutableSet.copyOf(new String[]{"audio/ac3", "audio/eac3", "audio/eac3-joc", "audio/ac4",
            "audio/true-hd"});

    public static final ExoPlayer create(Context context, boolean useFfmpeg) {
        DefaultHttpDataSource.Factory httpFactory;
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        renderersFactory.setExtensionRendererMode(useFfmpeg ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
        httpFactory = new DefaultHttpDataSource.Factory();
        httpFactory.setUserAgent("NRPlayer");
        httpFactory.setAllowCrossProtocolRedirects(true);
        httpFactory.setConnectTimeoutMs(10000);
        httpFactory.setReadTimeoutMs(15000);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(context, renderersFactory);
        // Every source is a TimeshiftDataSource, which starts "/timeshift" and "storage/get.php"
        // archive streams on a clean packet and passes other URLs through.
        builder.setMediaSourceFactory(new DefaultMediaSourceFactory(
                () -> new TimeshiftDataSource(new DefaultDataSource(context, httpFactory.createDataSource()))));
        return builder.build();
    }
}

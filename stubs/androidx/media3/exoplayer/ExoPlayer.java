/*
 * Stand-in for media3's ExoPlayer (androidx.media3.exoplayer.ExoPlayer): the Player with its
 * analytics listeners and audio format, built by ExoPlayer.Builder. The player it builds decodes
 * nothing: what it reports comes from the media URL it opens (see ExoPlayerImpl).
 */
package androidx.media3.exoplayer;

import android.content.Context;

import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

public interface ExoPlayer extends Player {
    void addAnalyticsListener(AnalyticsListener listener);

    /** Format of the audio that plays, or null. */
    Format getAudioFormat();

    final class Builder {
        private final Context context;
        private DefaultMediaSourceFactory mediaSourceFactory;

        public Builder(Context context) {
            this(context, new DefaultRenderersFactory(context));
        }

        public Builder(Context context, DefaultRenderersFactory renderersFactory) {
            this.context = context;
        }

        public Builder setMediaSourceFactory(DefaultMediaSourceFactory mediaSourceFactory) {
            this.mediaSourceFactory = mediaSourceFactory;
            return this;
        }

        public ExoPlayer build() {
            DefaultMediaSourceFactory factory = mediaSourceFactory != null ? mediaSourceFactory : new DefaultMediaSourceFactory(context);
            return new ExoPlayerImpl(factory.dataSourceFactory);
        }
    }
}

/*
 * One-shot builder that fills in default renderers, a data source factory and an analytics sink,
 * then creates a Client from itself. When an existing PlayerHolder is supplied, the factory and
 * analytics sink must both be left unset.
 */
package unnamed;

import android.content.Context;

import com.google.common.base.Preconditions;

public final class ClientBuilder {
    public PlayerHolder instance;
    public SourceFactory dataSourceFactory;
    public AnalyticsSink analyticsCollector;
    public boolean built;
    public final Context context;
    public TimeSource clock;
    public RendererList renderers;

    public ClientBuilder(Context context) {
        this.context = context;
        this.clock = TimeSource.DEFAULT;
    }

    public final Client build() {
        // build may be called only once; a second call fails this check because built is already
        // true.
        Preconditions.checkState(!this.built);
        this.built = true;
        if (renderers == null) {
            renderers = new RendererList(new RendererSpec[0]);
        }
        PlayerHolder holder = instance;
        SourceFactory givenFactory = dataSourceFactory;
        if (holder == null) {
            if (givenFactory == null) {
                // 9 is passed through to SourceFactory unchanged.
                dataSourceFactory = new SourceFactory(context, 9);
            }

            if (analyticsCollector == null) {
                analyticsCollector = AnalyticsSink.DEFAULT;
            }

            Context ctx = this.context;
            ClientConfig config = new ClientConfig(ctx);
            TimeSource fallbackClock = ctx != null ? null : this.clock;

            Context appContext = (Context) config.context;
            if (appContext == null) {
                config.clock = fallbackClock;
            }

            config.dataSourceFactory = this.dataSourceFactory;
            config.analytics = analyticsCollector;

            SourceFactory factory = config.dataSourceFactory;
            // A second fallback: if the config still has no factory, it creates one from the
            // config's own context.
            if (factory == null) {
                factory = new SourceFactory(appContext, 9);
                config.dataSourceFactory = factory;
            }
            this.instance = new PlayerHolder(config);
        } else {
            boolean analyticsUnset = true;
            // A supplied instance already carries its own setup, so a factory or analytics sink
            // set at the same time fails these state checks.
            Preconditions.checkState(givenFactory == null);
            if (analyticsCollector != null) {
                analyticsUnset = false;
            }
            Preconditions.checkState(analyticsUnset);
        }
        return new Client(this);
    }

}

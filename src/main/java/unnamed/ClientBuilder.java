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
        PlayerHolder instance_ = instance;
        SourceFactory dataSourceFactory_ = dataSourceFactory;
        if (instance_ == null) {
            if (dataSourceFactory_ == null) {
                // 9 is passed through to SourceFactory unchanged.
                dataSourceFactory = new SourceFactory(context, 9);
            }

            if (analyticsCollector == null) {
                analyticsCollector = AnalyticsSink.DEFAULT;
            }

            Context ctx = this.context;
            ClientConfig iface = new ClientConfig(ctx);
            TimeSource clock_ = ctx != null ? null : this.clock;

            Context appContext = (Context) iface.context;
            if (appContext == null) {
                iface.clock = clock_;
            }

            iface.dataSourceFactory = this.dataSourceFactory;
            iface.analytics = analyticsCollector;

            Object factory = iface.dataSourceFactory;
            // A second fallback: if the config still has no factory, it creates one from the
            // config's own context.
            if (factory == null) {
                factory = new SourceFactory(appContext, 9);
                iface.dataSourceFactory = (SourceFactory) factory;
            }
            this.instance = new PlayerHolder(iface);
        } else {
            boolean flag = true;
            // A supplied instance already carries its own setup, so a factory or analytics sink
            // set at the same time fails these state checks.
            Preconditions.checkState(dataSourceFactory_ == null);
            if (analyticsCollector != null) {
                flag = false;
            }
            Preconditions.checkState(flag);
        }
        return new Client(this);
    }

}

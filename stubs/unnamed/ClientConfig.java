/*
 * Stand-in for the unidentified library config that ClientBuilder fills: a context, a clock, a
 * data source factory and an analytics sink.
 */
package unnamed;

import android.content.Context;

public final class ClientConfig {
    /** The context the config was made with. */
    public Object context;
    /** Clock to use when there is no context. */
    public TimeSource clock;
    /** Factory of the data sources. */
    public SourceFactory dataSourceFactory;
    /** Where analytics events go. */
    public AnalyticsSink analytics;

    public ClientConfig(Context context) {
        this.context = context;
    }
}

/*
 * Stand-in for the unidentified data source factory that ClientBuilder makes by default from a
 * context and an int setting.
 */
package unnamed;

import android.content.Context;

public final class SourceFactory {
    /** The context sources are made with. */
    public final Context context;
    /** The setting given by the builder. */
    public final int setting;

    public SourceFactory(Context context, int setting) {
        this.context = context;
        this.setting = setting;
    }
}

/*
 * ClientBuilder builds once: it fills in a data source factory and an analytics sink around a new
 * instance, and refuses them next to an instance it is given.
 */
package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientBuilderTest {

    @Test
    public void buildFillsDefaultsOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing is set on this builder, so build fills in every default itself.
        ClientBuilder builder = new ClientBuilder(context);
        Client client = builder.build();
        ClientConfig config = client.instance.config;
        assertSame(context, config.context);
        assertSame(context, config.dataSourceFactory.context);
        // The factory that is filled in wraps the builder's context and carries setting 9.
        assertEquals(9, config.dataSourceFactory.setting);
        assertSame(AnalyticsSink.DEFAULT, config.analytics);
        // No renderers were given, so the array is empty rather than null.
        assertEquals(0, client.renderers.renderers.length);
        // A second build on the same builder throws IllegalStateException, so each builder yields
        // one client only.
        assertThrows(IllegalStateException.class, builder::build);
    }

    @Test
    public void givenInstanceTakesNoFactoryOrSink() {
        Context context = RuntimeEnvironment.getApplication();
        PlayerHolder instance = new PlayerHolder(new ClientConfig(context));
        ClientBuilder plain = new ClientBuilder(context);
        // A builder given only an instance, with no factory or sink, builds around that same
        // instance.
        plain.instance = instance;
        assertSame(instance, plain.build().instance);

        ClientBuilder withSink = new ClientBuilder(context);
        withSink.instance = instance;
        // Giving a sink next to a given instance makes build throw IllegalStateException.
        withSink.analyticsCollector = AnalyticsSink.DEFAULT;
        assertThrows(IllegalStateException.class, withSink::build);
    }
}

/*
 * shared_preferences' setInt writes through the preferences DataStore: the write suspends, and
 * SetIntContinuation resumes setInt once the value is stored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import io.flutter.plugins.sharedpreferences.SharedPreferencesApiRegistrar;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetIntContinuationTest {

    @Test
    public void setIntIsWrittenAndResumed() throws InterruptedException {
        SharedPreferencesApiRegistrar plugin = new SharedPreferencesApiRegistrar(RuntimeEnvironment.getApplication());

        plugin.setInt("flutter.volume", 7L);

        Map<?, ?> stored = (Map<?, ?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                SharedPreferencesApiRegistrar.sharedPreferencesDataStore.lazyValue.updateData(data -> Unit.INSTANCE, continuation));
        assertEquals(7L, stored.get("flutter.volume"));
    }
}
